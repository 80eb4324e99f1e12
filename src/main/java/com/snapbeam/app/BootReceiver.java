package com.snapbeam.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.files.PcStore;

/** Starts ReceiverService after the phone restarts while "start_on_boot" is on (unset counts as on). */
public final class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                || !((SharedPreferences) new PcStore(context).prefs).getBoolean("start_on_boot", true)) {
            return;
        }
        ReceiverService.start(context);
    }
}
