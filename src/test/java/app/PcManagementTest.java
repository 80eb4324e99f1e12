/*
 * Robolectric tests of the paired-PC list. They cover reachability on start, a PC kept under the
 * old single-PC keys, removal of a PC that answers unpaired, discovery of a PC on a new port,
 * choosing a default PC, and removing PCs. PCs are stored with storePc before the activity starts,
 * and results are read from the status text, the settings store and ReachabilityCheck.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import app.files.PcEntry;
import app.files.ReachabilityCheck;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PcManagementTest extends AppTestBase {

    /**
     * Formats the resource with its arguments first, then waits until the status equals exactly
     * that text.
     */
    void waitForStatus(MainActivity activity, int res, Object... args) throws Exception {
        String text = activity.getString(res, args);
        waitFor(() -> activity.statusText.getText().toString().equals(text));
    }

    void confirm() {
        // Idles before and after, so the dialog exists when fetched and the work posted by its
        // click has run.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The PC list row (name, remove button) of the PC at index. */
    LinearLayout pcListRow(MainActivity activity, int index) {
        // Tapping the status opens the PC list as a popup window; each row has the name view at
        // child 0 and the remove button at child 1.
        activity.statusText.performClick();
        LinearLayout list = (LinearLayout) Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return (LinearLayout) list.getChildAt(index);
    }

    @Test
    public void pairedAnsweringPcIsReachable() throws Exception {
        startPc(0);
        storePc("pc-1", "127.0.0.1", pc.port(), true);
        MainActivity activity = startActivity();
        // "Desk pc-1" is the name storePc gives, and the manager's status is 3 once the PC is
        // online.
        waitForStatus(activity, R.string.status_online, "Desk pc-1");
        assertEquals(3, activity.pcManager.status);
    }

    @Test
    public void pcKeptUnderTheOldSingleKeysIsReachable() throws Exception {
        startPc(0);
        String token = new app.files.PcClient("Phone", "phone-1").pair("127.0.0.1", pc.port(), "4321").token;
        // Only the old flat keys host, port, token and pc_name are written, yet start-up must
        // still find this PC.
        prefs().edit().putString("host", "127.0.0.1").putInt("port", pc.port()).putString("token", token).putString("pc_name", "Old desk").commit();
        MainActivity activity = startActivity();
        waitForStatus(activity, R.string.status_online, "Old desk");
    }

    @Test
    public void pcAnsweringUnpairedIsRemoved() throws Exception {
        startPc(0);
        // The token "bad" makes the PC answer unpaired, so start-up must drop the entry.
        storePc("pc-1", "127.0.0.1", pc.port(), false);
        MainActivity activity = startActivity();
        // Waits for the store to empty, then for the no-PC status; onboarding then shows again.
        waitFor(() -> activity.settingsStore.getPcs().isEmpty());
        waitForStatus(activity, R.string.status_no_pc);
        assertEquals(View.VISIBLE, activity.onboardingView.getVisibility());
    }

    @Test
    public void silentPcIsLookedForAndUpdatedWhereDiscoveryFindsIt() throws Exception {
        startPc(5050);
        // The PC program answers discovery on UDP port 5050 while the stored port is closed, so
        // only discovery can find it.
        storePc("pc-1", "127.0.0.1", PairingTest.closedPort(), true);
        MainActivity activity = startActivity();
        waitForStatus(activity, R.string.status_online, "Desk pc-1");
        // The stored entry now holds the port the PC actually listens on.
        assertEquals(pc.port(), activity.settingsStore.getFirstPc().port);
    }

    @Test
    public void anotherPcBecomesTheDefault() throws Exception {
        startPc(0);
        storePc("pc-1", "127.0.0.1", pc.port(), true);
        // Both behind one address: the tapped one is told apart by its id.
        storePc("pc-2", "127.0.0.1", pc.port(), true);
        MainActivity activity = startActivity();
        // Tapping the name in row 1 makes pc-2 the first PC.
        pcListRow(activity, 1).getChildAt(0).performClick();
        assertEquals("pc-2", activity.settingsStore.getFirstPc().id);
        // The new order is saved too.
        app.files.PcStore.cachedPcs = null;
        assertEquals("pc-2", activity.settingsStore.getFirstPc().id);
    }

    @Test
    public void removedPcIsForgottenAndUnpairedOnThePc() throws Exception {
        startPc(0);
        PcEntry entry = storePc("pc-1", "127.0.0.1", pc.port(), true);
        MainActivity activity = startActivity();
        // Child 1 is the remove button, and removal waits for the confirmation.
        pcListRow(activity, 0).getChildAt(1).performClick();
        confirm();
        assertNull(activity.settingsStore.getFirstPc());
        // Ping errors count as not done, so the wait ends only when the PC answers the old token
        // as unpaired.
        waitFor(() -> {
            try {
                return !activity.pcManager.apiClient.ping("127.0.0.1", pc.port(), entry.token).paired;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void firstPcIsRemovedFromSettings() throws Exception {
        startPc(0);
        storePc("pc-1", "127.0.0.1", pc.port(), true);
        MainActivity activity = startActivity();
        // Capture mode 3 shows the settings with the current PC and its remove button.
        activity.setCaptureMode(3);
        activity.removePcButton.performClick();
        confirm();
        assertNull(activity.settingsStore.getFirstPc());
        assertEquals(activity.getString(R.string.no_pc), activity.pcNameText.getText().toString());
        // With no PC left, the name shows no_pc and the remove button is disabled.
        assertFalse(activity.removePcButton.isEnabled());
    }

    @Test
    public void pingOutcomes() throws Exception {
        startPc(0);
        PcEntry paired = storePc("pc-1", "127.0.0.1", pc.port(), true);
        MainActivity activity = startActivity();
        // call gives 1 when the PC answers paired with the matching id.
        assertEquals(1, (int) new ReachabilityCheck(activity.pcManager, paired).call());
        PcEntry unpaired = new PcEntry("pc-1", "Desk", "127.0.0.1", pc.port(), "bad");
        // It gives -1 when the PC answers but does not know the token.
        assertEquals(-1, (int) new ReachabilityCheck(activity.pcManager, unpaired).call());
        // Another PC answering at that address is not this one.
        PcEntry other = new PcEntry("pc-9", "Desk", "127.0.0.1", pc.port(), paired.token);
        // It gives 0 when a PC with a different id answers at that address.
        assertEquals(0, (int) new ReachabilityCheck(activity.pcManager, other).call());
        PcEntry silent = new PcEntry("pc-1", "Desk", "127.0.0.1", PairingTest.closedPort(), paired.token);
        // It gives 0 as well for a closed port where nothing answers.
        assertEquals(0, (int) new ReachabilityCheck(activity.pcManager, silent).call());
    }
}
