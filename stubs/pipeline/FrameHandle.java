// Compile-only stand-in for a camera library internal (frame handle); no logic.
package pipeline;
public final class FrameHandle {
    public void release() {}
}
