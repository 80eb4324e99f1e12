package app.files;

/** Hears PcManager's state (1 no PC, 2 first PC unreachable, 3 reachable) on the main thread. */
public interface PcListener {
    void onPcStateChanged(int state);
}
