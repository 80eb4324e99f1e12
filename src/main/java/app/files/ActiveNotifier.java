/*
 * Runnable whose kind picks the action: kind 0 calls refreshStatus on the activity of every holder
 * in HistoryStore.listeners, and any other kind does nothing.
 */
package app.files;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ActiveNotifier implements Runnable {
    public final int kind;

    public ActiveNotifier(int kind) {
        this.kind = kind;
    }

    private final void clearKind() {
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // The copy-on-write list iterates over a snapshot, so holders added or removed
                // during the loop cause no error.
                for (ActivityHolder holder : (CopyOnWriteArrayList<ActivityHolder>) HistoryStore.listeners) {
                    holder.activity.refreshStatus();
                }
                return;
            default:
                return;
        }
    }
}
