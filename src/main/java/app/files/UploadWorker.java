/*
 * Runnable with two modes set by the constructor. Kind 1 tells the MainActivity held in
 * fallbackStore.prefs that the queue changed. Kind 0 is the upload loop that runs on the queue's
 * own thread. Each pass, under queue.lock, the loop removes targets whose PC is no longer stored,
 * drops items left with none, and picks the first item that is not in backoff and has a stored
 * target the filter accepts. It then uploads that item, waits for the upload to end, and posts
 * progress, result and error tasks to the main thread.
 */
package app.files;

import app.common.ItemResultTask;
import app.common.ItemTask;

import com.snapbeam.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

public final class UploadWorker implements Runnable {

    public final int kind;
    public final UploadQueue queue;

    public UploadWorker(UploadQueue queue) {
        this.kind = 0;
        this.queue = queue;
    }

    public UploadWorker(UploadQueue queue, int queueSize) {
        this.kind = 1;
        this.queue = queue;
    }

    @Override
    public void run() {
        if (kind != 0) {
            // Queue size changed: let the activity refresh.
            ((MainActivity) queue.fallbackStore.prefs).onQueueChanged();
            return;
        }
        while (true) {
            List<PcEntry> targets = new ArrayList<>();
            UploadItem item;
            synchronized (queue.lock) {
                // Drop targets whose PC has been forgotten.
                Iterator<UploadItem> it = queue.pending.iterator();
                while (it.hasNext()) {
                    UploadItem candidate = it.next();
                    // The iterator's remove is used, since removing from the set while looping
                    // over it directly would throw.
                    for (Iterator<String> iter = candidate.targetIds.iterator(); iter.hasNext(); ) {
                        if (queue.store.findPc(iter.next()) == null) {
                            iter.remove();
                        }
                    }
                    if (candidate.targetIds.isEmpty()) {
                        it.remove();
                        // deleteOnFinish is set only after a successful upload, so a file that
                        // reached no PC is kept.
                        if (candidate.file != null && candidate.deleteOnFinish) {
                            //noinspection ResultOfMethodCallIgnored
                            candidate.file.delete();
                        }
                        queue.notifyQueueChanged();
                    }
                }
                // The first item with a known target accepted by the filter, skipping items in backoff.
                item = null;
                for (UploadItem candidate : queue.pending) {
                    // Example: with a deadline 30 seconds ahead, the difference stays negative
                    // until then. Subtracting, rather than comparing directly, still works if
                    // nanoTime wraps.
                    if (candidate.retryAfterNanos != 0
                            && System.nanoTime() - candidate.retryAfterNanos < 0) {
                        continue;
                    }
                    // The break stops at the first usable id, so each pass uploads to one PC.
                    // Other ids stay in targetIds for later passes.
                    for (String id : candidate.targetIds) {
                        PcEntry pc = queue.store.findPc(id);
                        if (pc != null && queue.filter.test(id)) {
                            targets.add(pc);
                            break;
                        }
                    }
                    if (!targets.isEmpty()) {
                        item = candidate;
                        break;
                    }
                }
                if (item == null) {
                    try {
                        // Wakes on enqueue's notifyAll or after 2 seconds, so expired backoffs and
                        // changed filter results are picked up. An interrupt ends the worker.
                        queue.lock.wait(2000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
            }
            // A file that no longer exists is dropped without an upload attempt.
            if (item.file != null && !item.file.exists()) {
                synchronized (queue.lock) {
                    queue.pending.remove(item);
                }
                queue.notifyQueueChanged();
                continue;
            }
            int total = targets.size();
            int[] percents = new int[total];
            String label = total == 1 ? targets.get(0).name : total + " PCs";
            boolean[] anyFailed = {false};
            boolean[] anyNeedsRetry = {false};
            int[] failCode = {0};
            long[] sentTicks = {0};
            queue.mainHandler.post(new ItemTask(queue, item, label, 11));
            List<Future<?>> futures = new ArrayList<>();
            for (int i = 0; i < total; i++) {
                PcEntry pc = targets.get(i);
                futures.add(queue.pool.submit(new UploadRunnable(queue, pc, item, percents, i, total, label, sentTicks, failCode, anyFailed, anyNeedsRetry)));
            }
            // Waits for every target. UploadRunnable catches its own failures, so exceptions here
            // are ignored.
            for (Future<?> future : futures) {
                try {
                    future.get();
                } catch (Exception ignored) {
                }
            }
            boolean allDone;
            // The item is finished only when every target is gone; otherwise it stays pending for
            // a later pass.
            synchronized (queue.lock) {
                allDone = item.targetIds.isEmpty();
                if (allDone) {
                    queue.pending.remove(item);
                }
            }
            if (allDone) {
                if (item.file != null && item.deleteOnFinish) {
                    //noinspection ResultOfMethodCallIgnored
                    item.file.delete();
                }
                queue.notifyQueueChanged();
            }
            queue.notifyQueueChanged();
            // A result is posted only when something was delivered, and either all targets are
            // done or no target failed.
            if (item.deleteOnFinish
                    && sentTicks[0] > 0
                    && (allDone || !anyFailed[0])) {
                queue.mainHandler.post(new ItemResultTask(queue, item, label, sentTicks[0], 1));
            }
            if (failCode[0] != 0) {
                queue.mainHandler.post(new app.receiver.DispatchTask(queue, item, failCode[0], 2));
            }
            // Runs onIdle, then pauses 1 second before the next pass, so a failing PC is not
            // retried in a tight loop.
            if (anyNeedsRetry[0]) {
                queue.onIdle.run();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
