// Compile-only stand-in for a camera library internal (control future resolver); no logic.
package camera2;
public final class ControlResolver {
    public ControlResolver(CameraController controller, long sequence) {}
}
