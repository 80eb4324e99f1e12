/*
 * Pinch listener that, in mode 0, multiplies the value from the activity's zoom state by the
 * gesture's scale factor and passes the result to applyZoom; any other mode returns true without
 * changing zoom.
 */
package app.files;

import android.view.KeyEvent;
import android.view.ScaleGestureDetector;

import androidx.camera.view.PreviewView;

import com.snapbeam.app.MainActivity;

import z.j0_2;

public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public ZoomScaleListener(KeyEvent.Callback target, int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        KeyEvent.Callback callback = this.target;
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) callback;
                j0_2 zoomState = mainActivity.getZoomState();
                // With no zoom state, the gesture is ignored but still reported as handled.
                if (zoomState != null) {
                    mainActivity.applyZoom(zoomState.b() * scaleGestureDetector.getScaleFactor());
                }
                // Returning true tells ScaleGestureDetector the step was used, so each scale
                // factor is relative to the previous event; for example, 2.0 times 1.1 gives 2.2.
                return true;
            default:
                ((PreviewView) callback).getClass();
                return true;
        }
    }
}
