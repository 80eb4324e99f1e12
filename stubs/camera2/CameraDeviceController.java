// Compile-only stand-in for a camera library internal (camera device controller); no logic.
package camera2;
public final class CameraDeviceController {
    public capture.DeviceHandle device;
    public Tracker tracker;
    public static String cameraIdOf(capture.DeviceHandle device) {
        return null;
    }
    public void debugLog(String message, Throwable error) {}
    public void refreshUseCases() {}
    public static final class Tracker {
        public Object attachments;
        public Boolean isCameraAvailable(String cameraId) {
            return null;
        }
    }
}
