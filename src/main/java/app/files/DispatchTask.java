package app.files;

public final class DispatchTask implements Runnable {
    public final PcManager owner;
    public final int kind;

    public DispatchTask(PcManager fs, int kind) {
        this.kind = kind;
        this.owner = fs;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: { PcManager.refreshAll(this.owner); return; }
            case 1: { this.owner.publishState(); return; }
            default: {
                PcManager fs = this.owner;
                // Hand a task to the scheduler that runs `refreshAll()` once.
                fs.scheduler.execute(new DispatchTask(fs, 0));
            }
        }
    }
}
