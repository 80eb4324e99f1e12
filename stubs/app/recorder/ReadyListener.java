// Compile-only stand-in for a camera library internal (encoder ready listener); no logic.
package app.recorder;
public final class ReadyListener {
    public ReadyListener(Recorder recorder) {}
}
