/*
 * Runnable that delivers one progress update (name, percent, bytes done and total) to the holder's
 * listener, so the update can be posted to another thread. The listener is cast to
 * TransferListener when run() executes.
 */
package app.files;

import app.receiver.ReceiverManager;

public final class ProgressDispatch implements Runnable {
    public final String name;
    public final ReceiverManager listenerHolder;
    public final int percent;
    public final long transferred;
    public final long total;

    public ProgressDispatch(ReceiverManager listenerHolder, String name, int percent, long
            transferred, long total) {
        this.listenerHolder = listenerHolder;
        this.name = name;
        this.percent = percent;
        this.transferred = transferred;
        this.total = total;
    }

    public void run() {
        ((TransferListener) this.listenerHolder.listener)
                .onProgress(this.name, this.percent, this.transferred, this.total);
    }
}
