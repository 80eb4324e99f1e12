package app.state;

import app.files.PcListener;
import app.files.PcManager;

/** Delivers a PcManager state to its listener; posted to the main thread. */
public final class StateTask implements Runnable {
    public final int state;
    public final int kind;
    public final PcManager manager;

    public StateTask(int state, int kind, PcManager manager) {
        this.state = state;
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public void run() {
        PcListener listener = manager.listener;
        if (listener != null) {
            listener.onPcStateChanged(state);
        }
    }
}
