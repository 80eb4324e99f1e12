/*
 * Fans out transfer status, completion and progress events to every registered listener, and falls
 * back to system notifications when no listener is registered. A completion that carries a uri is
 * also recorded at the front of a shared history list capped at 300 entries, after which a
 * background task and a main-thread post are queued. The listener list is static, so all relays
 * share it, and the notification channels are created again before each notification is posted.
 */
package app.files;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.receiver.MaintenanceTask;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;

import java.util.concurrent.CopyOnWriteArrayList;

/** Sends results to the UI when visible, to notifications when not. */
public final class TransferRelay implements TransferListener {
    public final Context context;

    public TransferRelay(Context context) {
        // Keeps the application context rather than the one passed in, so the relay does not hold
        // on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Callbacks iterate over a snapshot of this copy-on-write list, so listeners can register or
     * unregister during dispatch without a ConcurrentModificationException.
     */
    public static final CopyOnWriteArrayList<TransferListener> listeners = new CopyOnWriteArrayList<>();

    public static void createChannels(Context context) {
        // Notification channels exist only from API 26, so older versions have nothing to create;
        // on newer ones, creating an existing channel again does not add a duplicate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager =
                context.getSystemService(NotificationManager.class);
        if (manager == null) return;
        CompatHelper.doNothing();
        manager.createNotificationChannel(
                CompatHelper.createServiceChannel(context.getString(R.string.channel_service)));
        CompatHelper.doNothing();
        manager.createNotificationChannel(
                CompatHelper.createFilesChannel(context.getString(R.string.channel_files)));
    }

    @Override
    public void onStatus(String msg, boolean paired) {
        for (TransferListener listener : listeners) listener.onStatus(msg, paired);
        // Listeners are always told first, and the notification is the fallback. With no listeners
        // and paired false, a notice is posted; with paired true, nothing is shown.
        if (listeners.isEmpty() && !paired) {
            Context context = this.context;
            // A SecurityException from building or posting the notification is swallowed, so the
            // event is dropped without an error.
            try {
                createChannels(context);
                String message = context.getString(R.string.unpaired_pc);
                Intent intent = new Intent(context, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                m0.h builder = new m0.h(context, "files");
                builder.n.icon = R.drawable.ic_status_beam;
                builder.e = m0.h.b(context.getString(R.string.pc_disconnected));
                builder.f = m0.h.b(message);
                d0.e_2 style = new d0.e_2(4);
                style.I = m0.h.b(message);
                builder.d(style);
                builder.g = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                builder.c(Notification.FLAG_ONLY_ALERT_ONCE);
                builder.c(Notification.FLAG_AUTO_CANCEL);
                Notification notification = builder.a();
                // The fixed id means each new unpaired notice replaces the previous one instead of
                // stacking.
                context.getSystemService(NotificationManager.class)
                        .notify(-336390553, notification);
            } catch (SecurityException ignored) {
            }
        }
    }

    @Override
    public void onComplete(String name, Uri uri, String type, long elapsedMs, long size) {
        // Only saved files with a uri enter history; a null uri skips this block, and its
        // notification opens MainActivity instead.
        if (uri != null) {
            Context context = this.context;
            TransferRecord record = new TransferRecord(
                    name, uri.toString(), type, size, System.currentTimeMillis());
            // Locking on the class serializes loading and editing of the shared list, and the load
            // must come before the insert.
            synchronized (HistoryStore.class) {
                HistoryStore.load(context);
                HistoryStore.history.add(0, record);
                // Newest entries sit at index 0, so trimming drops the oldest from the end: 301
                // entries lose index 300 and end at 300.
                while (HistoryStore.history.size() > 300) {
                    int lastSlot = HistoryStore.history.size() - 1;
                    HistoryStore.history.remove(lastSlot);
                }
            }
            Context historyCtx = context.getApplicationContext();
            // These are queued only after the lock is released, so the list is never held while
            // the worker and notifier are handed off.
            MaintenanceTask worker = new MaintenanceTask(historyCtx, 2);
            HistoryStore.ioExecutor.execute(worker);
            HistoryStore.mainHandler.post(new ActiveNotifier(0));
        }
        for (TransferListener listener : listeners) listener.onComplete(name, uri, type, elapsedMs, size);
        if (listeners.isEmpty()) {
            Context context = this.context;
            try {
                createChannels(context);
                Intent intent;
                if (uri != null) {
                    // The read grant lets whichever app handles the view intent open the content
                    // uri.
                    intent = new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(uri, type)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent = new Intent(context, MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The name's hash serves as both request code and notification id, so a second
                // file with the same name replaces the first one's notification and intent.
                PendingIntent pending = PendingIntent.getActivity(context, name.hashCode(), intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                m0.h builder = new m0.h(context, "files");
                builder.n.icon = R.drawable.ic_status_beam;
                builder.e = m0.h.b(context.getString(R.string.notif_saved_title));
                builder.f = m0.h.b(name);
                builder.g = pending;
                builder.c(Notification.FLAG_AUTO_CANCEL);
                Notification notification = builder.a();
                context.getSystemService(NotificationManager.class).notify(
                        name.hashCode(), notification);
            } catch (SecurityException ignored) {
            }
        }
    }

    /**
     * Progress goes only to listeners and has no notification fallback.
     */
    @Override
    public void onProgress(String name, int percent, long done, long total) {
        for (TransferListener listener : listeners) listener.onProgress(name, percent, done, total);
    }
}
