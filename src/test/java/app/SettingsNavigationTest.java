/*
 * Drives MainActivity's settings screen, overflow menu, add-PC chooser, back handling and camera
 * gestures under Robolectric. It checks view visibility, stored preferences, started and stopped
 * services, dialogs and capture bindings. settingsScreen opens capture mode 3, and dialogMessage
 * reads the message view of the latest AlertDialog. menu clicks the overflow button, then calls
 * the popup's item listener directly with a chosen item id. touch builds a MotionEvent with one
 * pointer per x value, all at the same height, so pinch spans depend only on x.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;
import com.snapbeam.app.ReceiverService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class SettingsNavigationTest extends AppTestBase {

    MainActivity settingsScreen() throws Exception {
        MainActivity activity = startActivity();
        // Mode 3 is the mode these tests use as the settings screen.
        activity.setCaptureMode(3);
        return activity;
    }

    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // android.R.id.message is the platform AlertDialog's message text view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void autoSendSwitchFlipsTheStoredValue() throws Exception {
        MainActivity activity = settingsScreen();
        assertTrue(activity.autoSendSwitch.isChecked());
        activity.autoSendSwitch.performClick();
        // Each read passes the opposite default, so only a stored value can pass the assert.
        assertFalse(prefs().getBoolean("auto_send", true));
        assertFalse(activity.autoSendSwitch.isChecked());
        activity.autoSendSwitch.performClick();
        assertTrue(prefs().getBoolean("auto_send", false));
        // A drag of the thumb ends in setChecked, not in a click: the setting follows it too.
        activity.autoSendSwitch.setChecked(false);
        assertFalse(prefs().getBoolean("auto_send", true));
    }

    @Test
    public void startOnBootSwitchStopsAndStartsTheReceiver() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        MainActivity activity = settingsScreen();
        // Cleared so the next started service recorded is the one the switch triggers.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        activity.startOnBootSwitch.performClick();
        assertFalse(prefs().getBoolean("start_on_boot", true));
        assertEquals(ReceiverService.class.getName(), Shadows.shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        activity.startOnBootSwitch.performClick();
        assertTrue(activity.startOnBootSwitch.isChecked());
        // Turning the switch back on also asks for POST_NOTIFICATIONS before starting
        // ReceiverService.
        assertTrue(java.util.Arrays.asList(Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains("android.permission.POST_NOTIFICATIONS"));
        Intent started = Shadows.shadowOf(activity).getNextStartedService();
        assertEquals(ReceiverService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void videoQualityCyclesAndRebindsOnlyWhileFilmingIdle() throws Exception {
        MainActivity activity = settingsScreen();
        waitFor(() -> activity.cameraProvider != null);
        View row = activity.findViewById(R.id.videoQualityRow);
        // From these clicks the cycle runs 4K, then 720p, then 1080p.
        row.performClick();
        assertEquals("4K", activity.videoQualityValue.getText().toString());
        // Not filming: nothing is bound.
        assertNull(activity.videoCapture);
        activity.openCamera();
        // Tab 2 is the video tab, so with the camera open the next click rebinds the video
        // capture.
        activity.setActiveTab(2);
        row.performClick();
        assertEquals("720p", activity.videoCapture.quality);
        // Starts a recording, during which a quality change is stored but not bound.
        activity.shutterButton.performClick();
        row.performClick();
        assertEquals("1080p", prefs().getString("video_quality", ""));
        // A recording keeps its binding.
        assertEquals("720p", activity.videoCapture.quality);
    }

    @Test
    public void helpAndAboutOpen() throws Exception {
        MainActivity activity = settingsScreen();
        activity.findViewById(R.id.helpButton).performClick();
        assertEquals(activity.getString(R.string.help), dialogMessage());
        activity.findViewById(R.id.aboutButton).performClick();
        // "1.0" is the argument passed to about_version to build the expected text.
        assertEquals(activity.getString(R.string.about_version, "1.0"), dialogMessage());
    }

    void menu(MainActivity activity, int itemId) {
        activity.findViewById(R.id.menuButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the item found by id, as if that row had been
        // tapped.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    @Test
    public void overflowMenuSwitchesModesAndOpensSortAndOnboarding() throws Exception {
        MainActivity activity = startActivity();
        // Hidden first, so onboarding showing at the end proves item 4 opened it.
        activity.setOnboardingVisible(false);
        menu(activity, 1);
        assertEquals(View.VISIBLE, activity.filesView.getVisibility());
        menu(activity, 2);
        assertEquals(View.VISIBLE, activity.settingsView.getVisibility());
        assertEquals(View.GONE, activity.filesView.getVisibility());
        menu(activity, 3);
        assertEquals(activity.getString(R.string.sort), Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        menu(activity, 4);
        assertEquals(View.VISIBLE, activity.onboardingView.getVisibility());
    }

    @Test
    public void addPcChooserOpensScannerAddressDialogOrOnboarding() throws Exception {
        MainActivity activity = settingsScreen();
        activity.setOnboardingVisible(false);
        activity.findViewById(R.id.addPcButton).performClick();
        // Chooser items by position: 2 opens onboarding, 1 the add-PC address dialog, 0 the
        // scanner.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(View.VISIBLE, activity.onboardingView.getVisibility());
        activity.findViewById(R.id.addPcButton).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(activity.getString(R.string.add_pc), Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        activity.findViewById(R.id.addPcButton).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(activity.isScanning);
        assertEquals(View.VISIBLE, activity.cameraPanel.getVisibility());
    }

    @Test
    public void backUnwindsScannerOnboardingCameraSearchAndModeThenLeaves() throws Exception {
        startPc(0);
        storePc("pc-1", "127.0.0.1", pc.port(), true);
        // Layers are stacked below as mode 2, search, camera and scanner; each back press should
        // remove one, newest first.
        MainActivity activity = startActivity();
        activity.setCaptureMode(2);
        activity.setSearchVisible(true);
        activity.openCamera();
        activity.openScanner();
        // Leaving the scanner leaves the onboarding view showing, which the next press closes.
        activity.onBackPressed();
        assertFalse(activity.isScanning);
        assertEquals(View.VISIBLE, activity.onboardingView.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.onboardingView.getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isCapturing);
        assertEquals(View.GONE, activity.cameraPanel.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.searchInput.getVisibility());
        assertEquals(2, activity.captureMode);
        activity.onBackPressed();
        assertEquals(1, activity.captureMode);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // With every layer gone and mode back at 1, the last press finishes the activity.
        assertTrue(activity.isFinishing());
    }

    static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 300;
        }
        long now = SystemClock.uptimeMillis();
        // The remaining arguments are meta and button state 0, x and y precision 1, and device id,
        // edge flags, source and flags 0.
        return MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsAndTurningUpdatesTheCaptureRotation() throws Exception {
        MainActivity activity = startActivity();
        waitFor(() -> activity.cameraProvider != null);
        activity.openCamera();
        View preview = activity.previewView;
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200));
        // Second finger down at pointer index 1, packed into the action's pointer-index bits.
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 400));
        // The first move starts the gesture; the next two scale by 1.5 and 4/3.
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 500));
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 600));
        preview.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, -100, 700));
        // Spans go 400, 600, 800 after the first move; 600/400 is 1.5 and 800/600 is 4/3, so the
        // zoom is 1.5 × 4/3 = 2.
        assertEquals(2f, activity.getZoomState().b(), 0.01f);
        // A reading of 100 degrees should change the capture's rotation to 3.
        activity.orientationHandler.onOrientationChanged(100);
        assertEquals(3, activity.imageCapture.f.v(0));
        // Readings in the same quarter turn change nothing; an unknown one is ignored.
        assertFalse(activity.imageCapture.z(3));
        activity.orientationHandler.onOrientationChanged(-1);
        assertEquals(3, activity.targetRotation);
        // Turned while filming: the video takes the new rotation once the recording stops.
        activity.findViewById(R.id.videoTab).performClick();
        activity.shutterButton.performClick();
        // Turning to 0 degrees while recording leaves the video at rotation 3 until the next click
        // stops it.
        activity.orientationHandler.onOrientationChanged(0);
        assertEquals(3, activity.videoCapture.rotation);
        activity.shutterButton.performClick();
        assertEquals(0, activity.videoCapture.rotation);
    }
}
