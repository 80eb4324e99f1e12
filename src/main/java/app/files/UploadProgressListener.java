/*
 * Receives byte progress for one target of an upload. It stores that target's percent in the
 * percents array shared by all targets, averages the array, and posts the overall value to the
 * main thread as a ProgressTask.
 */
package app.files;

import app.camera.ProgressTask;

public final class UploadProgressListener implements ProgressListener {

    public final UploadQueue queue;
    public final int[] percents;
    public final int index;
    public final int total;
    public final UploadItem item;
    public final String label;

    public UploadProgressListener(UploadQueue queue, int[] percents, int index, int total, UploadItem item,
                             String label) {
        this.queue = queue;
        this.percents = percents;
        this.index = index;
        this.total = total;
        this.item = item;
        this.label = label;
    }

    @Override
    public void onProgress(long sent, long length) {
        // Locking the shared array keeps concurrent targets from interleaving their writes with
        // the summing loop.
        synchronized (percents) {
            // Example: 50 of 200 bytes gives 25. Math.max keeps a zero length from dividing by
            // zero.
            percents[index] = (int) (sent * 100L / Math.max(1L, length));
            // Overall progress is the average over all targets.
            int sum = 0;
            for (int percent : percents) {
                sum += percent;
            }
            // Example: two targets at 100 and 0 give 50.
            int overall = sum / total;
            queue.mainHandler.post(new ProgressTask(queue, item, label, overall));
        }
    }
}
