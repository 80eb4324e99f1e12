// Compile-only stand-in for a camera library internal (capture result listener); no logic.
package core;
public interface CaptureListener {
    void onResult(CaptureResultInfo info);
    void onFailure(errors.FailureInfo failure);
}
