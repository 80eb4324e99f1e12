/*
 * Runnable whose action code picks one small MainActivity job: showing the saved message, hiding
 * views, running animations, re-enabling QR scanning or pruning history. Case 2 schedules case 3
 * as the end of its fade, so the status bar is hidden only once the fade finishes. Case 4 drops
 * history entries whose content uri no longer resolves, then queues a MaintenanceTask on
 * HistoryStore's IO thread and posts an ActiveNotifier to the main thread.
 */
package app.files;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.snapbeam.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.receiver.MaintenanceTask;

/**
 * Runnable that performs one of several MainActivity tasks, selected by its action code.
 */
public final class MainActivityTask implements Runnable {

    public final int action;

    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // The saved message appears only when nothing is waiting to be sent.
                if (!this.activity.hasItemToSend()) {
                    this.activity.showSavedMessage();
                }
                break;
            case 1:
                this.activity.onboardingView.setVisibility(View.GONE);
                break;
            case 2:
                // The fade's end action is a new task with code 3, which sets the bar to GONE
                // after the 250 ms animation.
                this.activity.statusBar.animate().alpha(0.0F).setDuration(250L).withEndAction(new MainActivityTask(this.activity, 3)).start();
                break;
            case 3:
                this.activity.statusBar.setVisibility(View.GONE);
                break;
            case 4:
                MainActivity context = this.activity;
                boolean changed = false;
                ContentResolver resolver = context.getContentResolver();
                ArrayList list;
                // Snapshot under the lock; the lookups below run without holding it.
                synchronized (HistoryStore.class) {
                    HistoryStore.load(context);
                    list = new ArrayList(HistoryStore.history);
                }
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    TransferRecord record = (TransferRecord) iterator.next();
                    // Entries without a uri cannot be checked and are kept.
                    if (record.uri.isEmpty()) continue;
                    boolean exists = false;
                    try {
                        // A query for _id is used only as an existence test; a null cursor leaves
                        // exists false, so that entry is removed.
                        Cursor cursor = resolver.query(Uri.parse(record.uri), new String[]{"_id"}, null, null, null);
                        if (cursor != null) {
                            try {
                                exists = cursor.getCount() > 0;
                            } finally {
                                try {
                                    cursor.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                    } catch (Exception e2) {
                        // Entries that can't be checked are kept.
                        continue;
                    }
                    if (!exists) {
                        // The shared list is edited under the class lock; the copy being iterated
                        // is not touched, and remove drops the first entry equal to the record.
                        synchronized (HistoryStore.class) {
                            HistoryStore.history.remove(record);
                            changed = true;
                        }
                    }
                }
                if (changed) {
                    // Runs only if at least one entry was removed; the MaintenanceTask uses code 2
                    // on the single IO thread, and ActiveNotifier(0) is posted to the main thread.
                    HistoryStore.ioExecutor.execute(new MaintenanceTask(context.getApplicationContext(), 2));
                    HistoryStore.mainHandler.post(new ActiveNotifier(0));
                }
                break;
            case 5:
                // Returns the shutter button to full size over 110 ms.
                this.activity.shutterButton.animate().scaleX(1.0F).scaleY(1.0F).setDuration(110L).start();
                break;
            case 6:
                // Fades the heading out over 300 ms after a 500 ms delay.
                this.activity.outboxHeader.animate().alpha(0.0F).setStartDelay(500L).setDuration(300L).start();
                break;
            case 7:
                this.activity.showSavedMessage();
                break;
            default:
                // Any code above 7 lands here.
                QrCodeAnalyzer analyzer = this.activity.qrAnalyzer;
                // Nothing happens when the scanner is closed.
                if (analyzer != null) analyzer.scanning = true;
                break;
        }
    }
}
