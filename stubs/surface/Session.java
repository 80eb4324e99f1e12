// Compile-only stand-in for a camera library internal (preview surface session); no logic.
package surface;
public final class Session {
    public pipeline.SurfaceHandle surfaceHandle;
    public Object targetSize;
    public signals.Signal pendingSignal;
}
