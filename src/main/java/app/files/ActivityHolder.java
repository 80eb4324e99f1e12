package app.files;

import app.camera.DispatchRunnable;

import com.snapbeam.app.MainActivity;

/** Holds the visible MainActivity for callbacks that outlive it. */
public final class ActivityHolder {
    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }

    /** Hands a scanned QR text to the activity's main thread (DispatchRunnable kind 9). */
    public void postMessage(String text) {
        activity.mainHandler.post(new DispatchRunnable(activity, 9, text));
    }
}
