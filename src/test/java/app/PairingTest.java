/*
 * Robolectric tests of pairing the phone with the loopback PC program from AppTestBase. Pairing is
 * tried by a scanned QR link, by a typed address and code, and against a wrong code, an
 * unreachable host and a PC that moved to another port. Each test drives the UI or
 * ConnectDialogListener, waits on the status text, then checks what the settings store kept.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.files.PcEntry;
import app.files.QrCodeAnalyzer;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PairingTest extends AppTestBase {

    /**
     * Binds an ephemeral port and closes it at once, giving a port with nothing listening when the
     * test dials it.
     */
    static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Opens the scanner from onboarding and shows it a QR code. */
    MainActivity scan(String text) throws Exception {
        MainActivity activity = startActivity();
        activity.findViewById(R.id.scanQrButton).performClick();
        // The camera provider and its analyzer exist only after the scanner opens, so the test
        // waits until both are set.
        waitFor(() -> activity.cameraProvider != null && activity.cameraProvider.analyzer != null);
        // Hands one synthetic luma frame from qrFrame straight to the analyzer, with no camera
        // involved.
        activity.cameraProvider.analyzer.c(qrFrame(text));
        return activity;
    }

    /** Types host and code into the address dialog and presses its positive button. */
    MainActivity typeAddress(String host, String code) throws Exception {
        MainActivity activity = startActivity();
        activity.findViewById(R.id.enterAddressButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is a LinearLayout whose first child is the host field and whose second
        // is the code field.
        LinearLayout fields = (LinearLayout) Shadows.shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(host);
        ((EditText) fields.getChildAt(1)).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted work so the toast and any status change exist before the test checks.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    void waitForStatus(MainActivity activity, String text) throws Exception {
        waitFor(() -> activity.statusText.getText().toString().equals(text));
    }

    @Test
    public void scannedPairingLinkPairsAndStoresThePcFirst() throws Exception {
        startPc(0);
        // The link carries host h, port p, code c and PC id; the PC program was started with code
        // 4321 and id pc-1.
        MainActivity activity = scan("snapbeam://pair?h=127.0.0.1&p=" + pc.port() + "&c=4321&id=pc-1");
        waitForStatus(activity, activity.getString(R.string.pair_done, "Desk"));
        PcEntry first = activity.settingsStore.getFirstPc();
        assertEquals("pc-1", first.id);
        assertEquals(pc.port(), first.port);
        assertFalse(activity.isScanning);
        // A ping with the stored token must find the PC still paired.
        assertTrue(activity.pcManager.apiClient.ping("127.0.0.1", pc.port(), first.token).paired);
    }

    @Test
    public void codeThatIsNoPairingLinkShowsToastAndScanningResumes() throws Exception {
        // A Wi-Fi code: opaque text with no query at all.
        MainActivity activity = scan("WIFI:S:Home;T:WPA;P:secret;;");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.qr_invalid), ShadowToast.getTextOfLatestToast());
        QrCodeAnalyzer analyzer = activity.qrAnalyzer;
        // After an invalid code, scanning pauses; advancing the looper 1200 ms resumes it.
        assertFalse(analyzer.scanning);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1200));
        assertTrue(analyzer.scanning);
        assertTrue(activity.isScanning);
    }

    @Test
    public void typedAddressAndCodePair() throws Exception {
        startPc(0);
        // The code is typed as "43 21" with a space and still pairs.
        MainActivity activity = typeAddress("127.0.0.1:" + pc.port(), "43 21");
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.pc_connecting)));
        waitForStatus(activity, activity.getString(R.string.pair_done, "Desk"));
        assertEquals("pc-1", activity.settingsStore.getFirstPc().id);
        assertEquals(View.GONE, activity.onboardingView.getVisibility());
    }

    @Test
    public void blankFieldDoesNothing() throws Exception {
        // A code of only whitespace is blank: no toast appears and no PC is stored.
        MainActivity activity = typeAddress("127.0.0.1", " ");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(activity.settingsStore.getFirstPc());
    }

    @Test
    public void wrongCodeThenTooManyTriesEachGetTheirMessage() throws Exception {
        startPc(0);
        MainActivity activity = startActivity();
        // Six wrong codes in a row: the first five get pair_refused, the sixth gets pair_too_many,
        // and nothing is stored.
        for (int i = 0; i < 6; i++) {
            // Clearing the status first lets waitFor tell the new answer apart from the last one.
            activity.statusText.setText("");
            // Calls the dialog's click listener directly with fresh fields, bypassing the dialog;
            // a null dialog and button 0 are accepted.
            new app.files.ConnectDialogListener(activity, edit(activity, "127.0.0.1:" + pc.port()), edit(activity, "1")).onClick(null, 0);
            waitFor(() -> activity.statusText.length() > 0);
            int expected = i < 5 ? R.string.pair_refused : R.string.pair_too_many;
            assertEquals(activity.getString(expected), activity.statusText.getText().toString());
        }
        assertNull(activity.settingsStore.getFirstPc());
    }

    static EditText edit(MainActivity activity, String text) {
        EditText field = new EditText(activity);
        field.setText(text);
        return field;
    }

    @Test
    public void unreachablePcAndBadPortFallBackGetTheUnreachableMessage() throws Exception {
        // "pc:70000" keeps port 5050, where nothing listens here.
        MainActivity activity = typeAddress("127.0.0.1:70000", "4321");
        waitForStatus(activity, activity.getString(R.string.pair_unreachable));
        assertNull(activity.settingsStore.getFirstPc());
        // A PC's name typed with a space makes no URL, and gets the same answer.
        activity.statusText.setText("");
        new app.files.ConnectDialogListener(activity, edit(activity, "my pc"), edit(activity, "4321")).onClick(null, 0);
        waitForStatus(activity, activity.getString(R.string.pair_unreachable));
    }

    @Test
    public void pcThatMovedIsFoundByDiscoveryAndPairedThere() throws Exception {
        startPc(5050);
        // The port in the link is closed, so pairing succeeds only by finding the PC through
        // discovery on UDP port 5050.
        MainActivity activity = scan("snapbeam://pair?h=127.0.0.1&p=" + closedPort() + "&c=4321&id=pc-1");
        waitForStatus(activity, activity.getString(R.string.pair_done, "Desk"));
        // The stored port is the one the PC listens on, not the one in the link.
        assertEquals(pc.port(), activity.settingsStore.getFirstPc().port);
    }
}
