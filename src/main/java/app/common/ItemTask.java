package app.common;

import app.files.UploadItem;
import app.files.UploadQueue;

/** An upload starts: shows it at 0 %; posted to the main thread. */
public final class ItemTask implements Runnable {
    public final UploadQueue queue;
    public final UploadItem item;
    public final String label;
    public final int kind;

    public ItemTask(UploadQueue queue, UploadItem item, String label, int kind) {
        this.queue = queue;
        this.item = item;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public void run() {
        queue.fallbackStore.notifyUpload(item, label, 0);
    }
}
