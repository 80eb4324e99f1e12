/*
 * Holds the pending uploads and the shared objects the upload loop uses. The constructor starts
 * one daemon thread running UploadWorker in loop mode. enqueue gives an item the first stored PC
 * as its target, appends it under lock and wakes the worker with notifyAll. notifyQueueChanged
 * posts the current size to the main thread.
 */
package app.files;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class UploadQueue {

    public final Runnable onIdle;

    /**
     * Raw Predicate; UploadWorker tests it with PC ids to decide which targets may be used now.
     */
    public final Predicate filter;

    public final PcStore fallbackStore;

    public final PcStore store;

    public final ContentResolver resolver;

    public final PcClient apiClient;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final ExecutorService pool = Executors.newCachedThreadPool();

    public final ArrayDeque<UploadItem> pending = new ArrayDeque<>();

    public final Object lock = new Object();

    public UploadQueue(PcClient apiClient, PcStore store, ContentResolver resolver,
                       PcStore fallbackStore, FilterPredicate filter,
                       DispatchTask onIdle) {
        this.apiClient = apiClient;
        this.store = store;
        this.resolver = resolver;
        this.fallbackStore = fallbackStore;
        this.filter = filter;
        this.onIdle = onIdle;
        Thread worker = new Thread(new UploadWorker(this), "snapbeam-upload");
        worker.setDaemon(true);
        worker.start();
    }

    public void enqueue(UploadItem item) {
        synchronized (lock) {
            Set<String> targets = item.targetIds;
            PcStore store = this.store;
            ArrayList<String> ids = new ArrayList<>();
            PcEntry pc = store.getFirstPc();
            // With no stored PC the item gets no target, and the worker drops it from pending on
            // its next pass.
            if (pc != null) {
                ids.add(pc.id);
            }
            targets.addAll(ids);
            pending.add(item);
            lock.notifyAll();
        }
        notifyQueueChanged();
    }

    public void notifyQueueChanged() {
        int size;
        synchronized (lock) {
            // Read under the lock because the worker thread changes pending.
            size = pending.size();
        }
        mainHandler.post(new UploadWorker(this, size));
    }
}
