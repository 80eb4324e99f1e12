/*
 * Handles a back press for one of two hosts chosen by the constructor: mode 0 holds a MainActivity
 * and mode 1 holds a D_2. For the activity, each press undoes the first UI state that applies and
 * then stops. Only when none of those states applies does it disable itself, run backCallback if
 * one is set, and finish the activity.
 */
package app.files;

import android.view.View;

import com.snapbeam.app.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BackPressHandler {
    public e2.a_2 backCallback;
    public int mode;
    public Object host;
    public boolean enabled;
    public final CopyOnWriteArrayList callbacks;

    public BackPressHandler(boolean enabled) {
        this.enabled = enabled;
        this.callbacks = new CopyOnWriteArrayList();
    }

    /**
     * Each check handles one step and returns, so repeated presses unwind the scanner, onboarding,
     * capture, search and capture mode in that order.
     */
    public final void handleBackPress() {
        // Any mode other than 0 takes the default branch. The constructors pair mode 1 with a D_2
        // host, so the casts match what they set.
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.host;
                if (mainActivity.isScanning) {
                    mainActivity.resetAndOnboard();
                    return;
                }
                // Back hides onboarding only once a PC is stored; with none stored, the press
                // falls through to the later checks.
                if (mainActivity.onboardingView.getVisibility() == View.VISIBLE && mainActivity.settingsStore.hasPc()) {
                    mainActivity.setOnboardingVisible(false);
                    return;
                }
                if (mainActivity.isCapturing) {
                    mainActivity.stopCapture();
                    return;
                }
                if (mainActivity.captureMode == 2 && mainActivity.searchInput.getVisibility() == View.VISIBLE) {
                    mainActivity.setSearchVisible(false);
                    return;
                }
                // Capture mode 1 is the base: any other mode is first reset to 1, and only a press
                // made in mode 1 reaches the exit below.
                if (mainActivity.captureMode != 1) {
                    mainActivity.setCaptureMode(1);
                    return;
                }
                this.enabled = false;
                e2.a_2 callback = this.backCallback;
                if (callback != null) {
                    callback.a();
                }
                mainActivity.finish();
                return;
            default:
                androidx.fragment.app.D_2 d_2 = (androidx.fragment.app.D_2) this.host;
                d_2.w(true);
                if (d_2.h_2.a) {
                    d_2.J();
                    return;
                } else {
                    d_2.g.c();
                    return;
                }
        }
    }

    /**
     * Chains to this(true), so the activity's handler starts enabled.
     */
    public BackPressHandler(MainActivity mainActivity) {
        this(true);
        this.mode = 0;
        this.host = mainActivity;
    }

    /**
     * Chains to this(false), so this handler starts disabled.
     */
    public BackPressHandler(androidx.fragment.app.D_2 d_2) {
        this(false);
        this.mode = 1;
        this.host = d_2;
    }
}
