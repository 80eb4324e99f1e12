/*
 * Maps sensor degrees to a rotation index. Only when the index changes does it store it in the
 * activity's targetRotation, update the image capture, and update the video capture if nothing is
 * recording.
 */
package app.files;

import android.content.Context;
import android.view.OrientationEventListener;

import com.snapbeam.app.MainActivity;

public final class OrientationHandler extends OrientationEventListener {
    public final MainActivity activity;

    public OrientationHandler(MainActivity mainActivity, Context context) {
        super(context);
        this.activity = mainActivity;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // -1 is OrientationEventListener's unknown orientation, for example a device lying flat,
        // and is ignored.
        if (orientation == -1) {
            return;
        }
        // Uses 90-degree buckets: 45–134 gives 3, 135–224 gives 2, 225–314 gives 1, and 315–359 or
        // 0–44 gives 0. For example, 100 gives 3.
        int rotation = (orientation < 45 || orientation >= 135) ? (orientation < 135 || orientation >= 225) ? (orientation < 225 || orientation >= 315) ? 0 : 1 : 2 : 3;
        MainActivity mainActivity = this.activity;
        if (rotation == mainActivity.targetRotation) {
            return;
        }
        mainActivity.targetRotation = rotation;
        z.J_2 imageCapture = mainActivity.imageCapture;
        if (imageCapture != null) {
            int v = ((B.Z_2) imageCapture.f).v(0);
            if (imageCapture.z(rotation) && imageCapture.q != null) {
                int degrees = z.c_2.O(v);
                imageCapture.q = v2.l_2.n(Math.abs(z.c_2.O(rotation) - degrees), imageCapture.q);
            }
        }
        O.P_2 videoCapture = mainActivity.videoCapture;
        // Video capture is left alone while a recording is active.
        if (videoCapture != null && mainActivity.activeRecording == null && videoCapture.z(rotation)) {
            videoCapture.K();
        }
    }
}
