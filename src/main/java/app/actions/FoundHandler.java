package app.actions;

import app.files.DispatchTask;
import app.files.FoundListener;
import app.files.PcEntry;
import app.files.PcManager;
import app.files.PcStore;

import java.util.ArrayList;
import java.util.Collections;

/** Moves a stored PC to the address discovery found it at, then polls again. */
public final class FoundHandler implements FoundListener {
    public final int kind;
    public final PcManager manager;

    public FoundHandler(int kind, PcManager manager) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void onPcFound(String ip, int port, String pcId) {
        PcStore store = manager.store;
        PcEntry pc = store.findPc(pcId);
        if (pc == null || (pc.host.equals(ip) && pc.port == port)) {
            return;
        }
        // Same locking as PcManager.registerPc, so concurrent edits do not drop each other.
        synchronized (PcStore.lock) {
            ArrayList<PcEntry> pcs = new ArrayList<>(store.getPcs());
            for (int index = 0; index < pcs.size(); index++) {
                if (pcs.get(index).id.equals(pcId)) {
                    pcs.set(index, new PcEntry(pc.id, pc.name, ip, port, pc.token));
                }
            }
            PcStore.cachedPcs = Collections.unmodifiableList(pcs);
            store.savePcs(pcs);
        }
        manager.scheduler.execute(new DispatchTask(manager, 0));
    }
}
