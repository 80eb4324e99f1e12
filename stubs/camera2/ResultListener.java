// Compile-only stand-in for a camera library internal (capture result listener); no logic.
package camera2;
public interface ResultListener {
    boolean onResult(android.hardware.camera2.TotalCaptureResult result);
}
