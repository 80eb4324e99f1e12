// Compile-only stand-in for a camera library internal (capture controller); no logic.
package camera2;
public final class CameraController {
    public surface.CallbackRegistry callbacks;
    public long captureSequence() {
        return 0L;
    }
}
