/*
 * Runnable that performs one PcManager action chosen by kind. Kind 0 refreshes everything, kind 1
 * publishes state, and any other value queues a new kind-0 task on the manager's scheduler.
 */
package app.files;

public final class DispatchTask implements Runnable {
    public final PcManager owner;
    public final int kind;

    public DispatchTask(PcManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: { PcManager.refreshAll(this.owner); return; }
            case 1: { this.owner.publishState(); return; }
            default: {
                PcManager manager = this.owner;
                // Hand a task to the scheduler that runs `refreshAll()` once.
                manager.scheduler.execute(new DispatchTask(manager, 0));
            }
        }
    }
}
