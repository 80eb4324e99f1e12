package com.snapbeam.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.files.PcClient;
import app.files.PcDiscovery;
import app.files.PcListener;
import app.files.PcManager;
import app.files.PcStore;
import app.files.TransferRelay;
import app.receiver.ReceiverManager;

import common.SharedTask;

/** Foreground service that receives the files each paired PC queues for this phone. */
public final class ReceiverService extends Service implements PcListener {
    public PcManager manager;
    public ReceiverManager receiver;

    /** Starts this service in the foreground (a plain start before API 26). */
    public static void start(Context context) {
        Intent intent = new Intent(context, ReceiverService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TransferRelay.createChannels(this);
        PcStore store = new PcStore((Context) this);
        PcClient client = new PcClient(PcStore.getDeviceName(this), store.getDeviceId());
        manager = new PcManager(store, client, new PcDiscovery(this), this);
        receiver = new ReceiverManager(client, store, manager, new SharedTask(this), new TransferRelay(this));
        m0.h builder = new m0.h(this, "service");
        builder.n.icon = R.drawable.ic_status_beam;
        builder.e = getString(R.string.app_name);
        builder.f = getString(R.string.service_running);
        builder.g = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        builder.c(Notification.FLAG_ONGOING_EVENT);
        startForeground(1, builder.a());
        synchronized (receiver) {
            receiver.running = true;
        }
        // refresh() starts a receiving session for each stored PC.
        receiver.refresh();
        manager.startPolling();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /** Sessions follow the stored PCs, and a PC that is back wakes its session from back-off. */
    @Override
    public void onPcStateChanged(int state) {
        receiver.refresh();
    }

    @Override
    public void onDestroy() {
        manager.stopPolling();
        receiver.stopAll();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
