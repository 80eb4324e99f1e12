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
    public final void onOrientationChanged(int i) {
        // -1 means the orientation is unknown, e.g. the device is lying flat, and it is ignored.
        if (i == -1) {
            return;
        }
        // Degrees fall into quarter-turn buckets centred on 0, 90, 180 and 270: 100 gives 3, 200
        // gives 2, 300 gives 1, and 10 or 330 give 0.
        int i2 = (i < 45 || i >= 135) ? (i < 135 || i >= 225) ? (i < 225 || i >= 315) ? 0 : 1 : 2 : 3;
        MainActivity mainActivity = this.activity;
        // Further readings in the same bucket change nothing.
        if (i2 == mainActivity.zoomStep) {
            return;
        }
        mainActivity.zoomStep = i2;
        z.J_2 imageCapture = mainActivity.imageCapture;
        if (imageCapture != null) {
            int v = ((B.Z_2) imageCapture.f).v(0);
            if (imageCapture.z(i2) && imageCapture.q != null) {
                int degrees = z.c_2.O(v);
                imageCapture.q = v2.l_2.n(Math.abs(z.c_2.O(i2) - degrees), imageCapture.q);
            }
        }
        O.P_2 recorder2 = mainActivity.videoCapture;
        // The video target rotation is updated only while no recording is active.
        if (recorder2 != null && mainActivity.activeRecording == null && recorder2.z(i2)) {
            recorder2.K();
        }
    }
}
