/*
 * Uploads one item to one PC on the queue's pool. It records the outcome in single-element arrays
 * shared by all targets of the same item. On success the PC leaves item.targetIds and the item is
 * marked for deletion. SecurityException or IoFailureException clears every target. Error code 507
 * sets a 30 second backoff and an error message. Other error codes and plain IOExceptions mark the
 * item for retry.
 */
package app.files;

import com.snapbeam.app.R;

import java.io.IOException;

public final class UploadRunnable implements Runnable {

    public final UploadQueue queue;
    public final PcEntry pc;
    public final UploadItem item;
    public final int[] percents;
    public final int index;
    public final int total;
    public final String label;
    public final long[] sentTicks;
    public final int[] failCode;
    public final boolean[] anyFailed;
    public final boolean[] anyNeedsRetry;

    public UploadRunnable(UploadQueue queue, PcEntry pc, UploadItem item, int[] percents, int index,
                          int total, String label, long[] sentTicks, int[] failCode, boolean[] anyFailed,
                          boolean[] anyNeedsRetry) {
        this.queue = queue;
        this.pc = pc;
        this.item = item;
        this.percents = percents;
        this.index = index;
        this.total = total;
        this.label = label;
        this.sentTicks = sentTicks;
        this.failCode = failCode;
        this.anyFailed = anyFailed;
        this.anyNeedsRetry = anyNeedsRetry;
    }

    @Override
    public void run() {
        try {
            long delivered = queue.apiClient.upload(pc.host, pc.port, pc.token, item, queue.resolver,
                    new UploadProgressListener(queue, percents, index, total, item, label));
            synchronized (queue.lock) {
                item.targetIds.remove(pc.id);
                item.deleteOnFinish = true;
                // Several targets keep the largest delivered value; at least 1 ms, since 0 reads as
                // nothing sent.
                sentTicks[0] = Math.max(sentTicks[0], Math.max(1L, delivered));
            }
        } catch (SecurityException | IoFailureException permanent) {
            synchronized (queue.lock) {
                item.targetIds.clear();
                failCode[0] = R.string.error_transfer_failed;
            }
        } catch (ErrorCodeException full) {
            anyFailed[0] = true;
            // A 507 sets a backoff and a message but not anyNeedsRetry, so the worker does not run
            // onIdle for it.
            if (full.code == 507) {
                synchronized (queue.lock) {
                    // 30 seconds in nanoseconds. The worker skips the item until System.nanoTime
                    // passes this deadline.
                    item.retryAfterNanos = System.nanoTime() + 30_000_000_000L;
                    failCode[0] = R.string.error_store_full;
                }
            } else {
                anyNeedsRetry[0] = true;
            }
        } catch (IOException transient_) {
            anyFailed[0] = true;
            anyNeedsRetry[0] = true;
        }
    }
}
