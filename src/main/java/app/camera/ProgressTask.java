package app.camera;

import app.files.UploadItem;
import app.files.UploadQueue;

/** Shows an upload's overall progress; posted to the main thread. */
public final class ProgressTask implements Runnable {
    public final UploadQueue queue;
    public final UploadItem item;
    public final String label;
    public final int percent;

    public ProgressTask(UploadQueue queue, UploadItem item, String label, int percent) {
        this.queue = queue;
        this.item = item;
        this.label = label;
        this.percent = percent;
    }

    @Override
    public void run() {
        queue.fallbackStore.notifyUpload(item, label, percent);
    }
}
