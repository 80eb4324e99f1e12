/*
 * Robolectric tests of app start-up: launching MainActivity, creating ReceiverService, and a boot
 * broadcast. Each test checks what Android records, such as started services, requested
 * permissions and the foreground notification. AppTestBase resets state before each test and tears
 * down afterwards.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;
import com.snapbeam.app.ReceiverService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {
    @Test
    public void mainActivityStartsWithItsPartsJoined() {
        MainActivity activity = startActivity();
        assertNotNull(activity.pcManager);
        // These identity checks pin the wiring: the activity and its PC manager share one settings
        // store, and the manager and upload queue share one API client.
        assertEquals(activity.settingsStore, activity.pcManager.store);
        assertEquals(activity.pcManager.apiClient, activity.uploadQueue.apiClient);
        // No PC yet: onboarding shows and the status says so.
        assertEquals(View.VISIBLE, activity.onboardingView.getVisibility());
        assertEquals(activity.getString(R.string.status_no_pc), activity.statusText.getText().toString());
        // Onboarding covers the home screen: a tap on it reaches nothing underneath.
        tap(activity, activity.findViewById(R.id.cameraButton));
        // The tap is sent through the window, so the onboarding view on top takes it and capture
        // never starts.
        assertFalse(activity.isCapturing);
        // getNextStartedService takes the oldest recorded start from the queue, so this is the
        // first service the activity started.
        Intent started = Shadows.shadowOf(activity).getNextStartedService();
        assertEquals(ReceiverService.class.getName(), started.getComponent().getClassName());
        // The receiver is on from the start, so its notifications are asked for at once.
        String[] asked = Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains("android.permission.POST_NOTIFICATIONS"));
    }

    @Test
    public void receiverServiceStartsInTheForeground() throws Exception {
        // create() runs only onCreate, and by then the receiver must be running and the service in
        // the foreground.
        ReceiverService service = Robolectric.buildService(ReceiverService.class).create().get();
        assertTrue(service.receiver.running);
        assertNotNull(Shadows.shadowOf(service).getLastForegroundNotification());
        // onDestroy is called by hand because no controller is kept. quiet then stops the
        // manager's scheduler and discovery so no thread outlives the test.
        service.onDestroy();
        quiet(service.manager);
    }

    @Test
    public void bootStartsTheReceiverServiceUnlessTheSettingIsOff() throws Exception {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The condition is already true, so waitFor idles the main looper once, which delivers the
        // broadcast.
        waitFor(() -> true);
        assertEquals(ReceiverService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        prefs().edit().putBoolean("start_on_boot", false).commit();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> true);
        // assertNull relies on the first start having been taken from the queue above.
        assertNull(app.getNextStartedService());
    }
}
