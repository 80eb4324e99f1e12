/*
 * Tracks the paired PCs and which of them answer, and turns that into a published status.
 * refreshAll probes each stored PC in parallel on the pool, removes PCs whose probe returns a
 * negative code, records the rest in reachablePcs, and runs discovery only while some PC is
 * unreachable. registerPc and removePc edit the stored list under PcStore.lock, replacing
 * PcStore.cachedPcs and saving it. After each change, publishState turns the list into a status
 * and a signature, and posts a StateTask to the main thread only when the signature differs from
 * the last one. startPolling runs DispatchTask(this, 0) on the scheduler every 3 seconds.
 */
package app.files;

import android.os.Handler;
import android.os.Looper;

import app.actions.FoundHandler;
import app.common.StateNames;
import app.protocol.PairingResult;
import app.state.StateTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class PcManager {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public final ExecutorService pool = Executors.newCachedThreadPool();

    public final PcStore store;
    public final PcClient apiClient;
    public final PcDiscovery discovery;
    public final PcListener listener;

    public volatile int status;
    public ScheduledFuture<?> pollFuture;
    public final ConcurrentHashMap<String, Boolean> reachablePcs = new ConcurrentHashMap<>();

    public String lastState = "";

    public PcManager(PcStore store, PcClient apiClient, PcDiscovery discovery, PcListener listener) {
        this.store = store;
        this.apiClient = apiClient;
        this.discovery = discovery;
        this.listener = listener;
        // Starting status before any probe has run: 2 when a PC is stored, 1 when none is. Status
        // 3 only comes from publishState.
        this.status = store.hasPc() ? 2 : 1;
    }

    public static void refreshAll(PcManager manager) {
        List<PcEntry> pcs = manager.store.getPcs();
        if (pcs.isEmpty()) {
            manager.discovery.stop();
            manager.reachablePcs.clear();
        } else {
            List<Future<Integer>> probes = new ArrayList<>();
            for (PcEntry pc : pcs) {
                probes.add(manager.pool.submit(new ReachabilityCheck(manager, pc)));
            }
            // Cleared by any kept PC whose code is 0 or whose probe threw. A PC removed for a
            // negative code does not clear it.
            boolean allDiscoverable = true;
            for (int i = 0; i < pcs.size(); i++) {
                PcEntry pc = pcs.get(i);
                int httpStatus;
                try {
                    // get blocks until that probe finishes, so the loop ends only after every
                    // probe. A probe that throws counts as 0: the PC is kept but marked
                    // unreachable.
                    httpStatus = probes.get(i).get();
                } catch (Exception ignored) {
                    httpStatus = 0;
                }
                // Example: codes 200, 0 and -1 for three PCs give the first true, the second false
                // and the third removed. allDiscoverable becomes false, so discovery starts.
                if (httpStatus < 0) {
                    manager.removePc(pc.id);
                    continue;
                }
                manager.reachablePcs.put(pc.id, httpStatus > 0);
                if (httpStatus <= 0) {
                    allDiscoverable = false;
                }
            }
            if (allDiscoverable) {
                manager.discovery.stop();
            } else {
                manager.discovery.start(new FoundHandler(10, manager));
            }
        }
        manager.publishState();
    }

    public void registerPc(String host, int port, PairingResult registration) {
        PcStore store = this.store;
        String token = registration.token;
        String deviceId = registration.deviceId;
        String deviceName = registration.deviceName;
        synchronized (PcStore.lock) {
            // The new pairing goes first; an older entry with the same id is replaced.
            String id = deviceId == null || deviceId.isEmpty() ? host + ":" + port : deviceId;
            // Copied because getPcs may return cachedPcs, which is set to an unmodifiable list.
            ArrayList<PcEntry> pcs = new ArrayList<>(store.getPcs());
            // Walking backwards means a removal never shifts an index that is still to be checked.
            for (int index = pcs.size() - 1; index >= 0; index--) {
                if (pcs.get(index).id.equals(id)) {
                    pcs.remove(index);
                }
            }
            pcs.add(0, new PcEntry(id, deviceName, host, port, token));
            // The cache is replaced inside the lock, together with the save, so no other editor
            // can interleave between the two.
            PcStore.cachedPcs = Collections.unmodifiableList(pcs);
            store.savePcs(pcs);
        }
        String registeredId = registration.deviceId;
        // The same key rule as above. The PC has just answered the pairing, so it is marked
        // reachable at once.
        reachablePcs.put(registeredId != null
                && !registeredId.isEmpty() ? registeredId : host + ":" + port, Boolean.TRUE);
        discovery.stop();
        publishState();
    }

    public void connectPc(String deviceId) {
        PcEntry pc = store.findPc(deviceId);
        if (pc == null) {
            return;
        }
        // The entry was fetched before removal, so DispatchRunnable still gets it on the scheduler
        // thread after it leaves the store.
        removePc(deviceId);
        scheduler.execute(new app.camera.DispatchRunnable(this, 5, pc));
    }

    public void removePc(String deviceId) {
        PcStore store = this.store;
        synchronized (PcStore.lock) {
            ArrayList<PcEntry> pcs = new ArrayList<>(store.getPcs());
            for (int index = pcs.size() - 1; index >= 0; index--) {
                if (pcs.get(index).id.equals(deviceId)) {
                    pcs.remove(index);
                }
            }
            PcStore.cachedPcs = Collections.unmodifiableList(pcs);
            store.savePcs(pcs);
        }
        reachablePcs.remove(deviceId);
        if (!this.store.hasPc()) {
            discovery.stop();
        }
        publishState();
    }

    public boolean isReachable(String deviceId) {
        // An id with no entry gives null, and this comparison turns that into false.
        return Boolean.TRUE.equals(reachablePcs.get(deviceId));
    }

    public void reportResult(ActivityHolder holder, int messageRes) {
        PcEntry primary = store.getFirstPc();
        // Falls back to the name "PC" when nothing is stored.
        String name = primary == null ? "PC" : primary.name;
        mainHandler.post(new app.receiver.DispatchTask(holder, name, messageRes, 1));
    }

    public void publishState() {
        List<PcEntry> pcs = store.getPcs();
        PcEntry first = pcs.isEmpty() ? null : pcs.get(0);
        // 1 when no PC is stored, 3 when the first PC is reachable, 2 when it is not. Only the
        // first PC decides the status.
        int next = (first == null) ? 1
                : isReachable(first.id) ? 3 : 2;
        // Example signature: the state name, then "|a1|b0" for PC a reachable and PC b not. Any
        // change in status, order or reachability therefore changes the string.
        StringBuilder sb = new StringBuilder(StateNames.nameOf(next));
        for (PcEntry pc : pcs) {
            sb.append('|').append(pc.id).append(isReachable(pc.id) ? '1' : '0');
        }
        String signature = sb.toString();
        boolean changed;
        // Comparing and storing under one lock means two threads with the same new signature post
        // only one StateTask.
        synchronized (this) {
            changed = !signature.equals(lastState);
            lastState = signature;
        }
        // status is written even when nothing changed, so it always matches the latest list.
        status = next;
        if (changed) {
            mainHandler.post(new StateTask(next, 3, this));
        }
    }

    public synchronized void startPolling() {
        if (pollFuture == null) {
            // The null check stops a second schedule. The first run is immediate, and each later
            // run starts 3 seconds after the previous one ends.
            pollFuture = scheduler.scheduleWithFixedDelay(new DispatchTask(this, 0), 0, 3, TimeUnit.SECONDS);
        }
    }

    public synchronized void stopPolling() {
        if (pollFuture != null) {
            // false lets a poll that is already running finish instead of interrupting it.
            pollFuture.cancel(false);
        }
        pollFuture = null;
        discovery.stop();
        // A poll still running may start discovery again; this stop runs after it.
        scheduler.execute(discovery::stop);
    }
}
