// Compile-only stand-in for a camera library internal (video recorder); no logic.
package app.recorder;
/**
 * Every method body here is empty or returns a fixed value, and the class sets none of its own
 * fields, so unlike CameraX's recorder it drives no encoder and makes no recording.
 */
public final class Recorder {
    public static java.util.Set PENDING_STATES;
    public final Object stateLock = new Object();
    public RecorderState state;
    public EncoderConfig activeConfig;
    public EncoderConfig latestConfig;
    public app.camera.EncoderHolder videoEncoder;
    public app.camera.EncoderHolder audioEncoderHolder;
    public audio.AudioSource audioSourceHolder;
    public android.view.Surface surface;
    public util.SerialExecutor executor;
    public Object activeRecording;
    public PendingRecording pendingRecording;
    public int pendingAction;
    public boolean waitingForSurface;
    public Object encodingFlag;
    public java.util.concurrent.Future deferredStop;
    public android.net.Uri outputUri;
    public static void releaseEncoder(app.camera.EncoderHolder encoder) {}
    public void setSurface(android.view.Surface surface) {}
    public void setState(RecorderState state) {}
    public void setErrorCode(int code) {}
    public void resetPending() {}
    /**
     * Always null in this stub, whatever state is passed, so no pending recording is ever handed
     * back.
     */
    public PendingRecording takePending(RecorderState state) {
        return null;
    }
    /**
     * Fixed false here: a recording is never reported as in progress.
     */
    public boolean hasInProgress() {
        return false;
    }
    public void setConfigured(Object flag, boolean configured) {}
    public void startPending(PendingRecording recording, boolean paused) {}
    public void finalizeRecording(PendingRecording recording, int error) {}
    public void updateState(boolean inProgress) {}
}
