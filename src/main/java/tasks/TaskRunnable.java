/*
 * Holds three untyped references and a kind code, and run casts them by kind. For kind 10, target
 * must be a ReceiverManager, first a String file name and second a RemoteFile, or the casts throw
 * ClassCastException.
 */
package tasks;

import app.files.RemoteFile;
import app.files.TransferListener;
import app.receiver.ReceiverManager;

/** kind 10: a receive starts, so the listener hears 0 %; other kinds belong to the recorder. */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    public TaskRunnable(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 10) {
            RemoteFile file = (RemoteFile) second;
            ((TransferListener) ((ReceiverManager) target).listener).onProgress((String) first, 0, 0, file.size);
        }
    }
}
