/*
 * Robolectric tests that drive the activity's upload queue against a local PcServer and stored PC
 * entries. They check which PC an item targets, retry after a network error, back-off when the PC
 * cannot store, dropping of an item whose file is shorter than declared, and dropping of items for
 * a removed PC. State is set up through helpers inherited from AppTestBase. Results are read from
 * the queue's pending list, under its lock, or from the activity's status views.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import app.files.UploadItem;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import pc.PcServer;

@RunWith(RobolectricTestRunner.class)
public class UploadQueueTest extends AppTestBase {

    /**
     * Writes the text as UTF-8 into the activity's files folder, overwriting any file with that
     * name, and wraps it as a text/plain item.
     */
    UploadItem item(MainActivity activity, String name, String text) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return UploadItem.fromFile(file, "text/plain");
    }

    /**
     * Reads the size while holding the queue's own lock, so the count is never taken while another
     * thread is changing the list.
     */
    int pending(MainActivity activity) {
        synchronized (activity.uploadQueue.lock) {
            return activity.uploadQueue.pending.size();
        }
    }

    /**
     * Stores the started server as pc-1 with its real port and returns only once the PC manager
     * reports pc-1 reachable.
     */
    MainActivity reachableApp() throws Exception {
        startPc(0);
        storePc("pc-1", "127.0.0.1", pc.port(), true);
        MainActivity activity = startActivity();
        waitFor(() -> activity.pcManager.isReachable("pc-1"));
        return activity;
    }

    @Test
    public void itemTargetsTheFirstPcAndTheCountReachesTheScreen() throws Exception {
        startPc(0);
        // Neither stored PC uses the started server's port, so the item stays queued while the
        // header count is checked.
        storePc("pc-1", "127.0.0.1", PairingTest.closedPort(), true);
        storePc("pc-2", "127.0.0.1", PairingTest.closedPort(), true);
        MainActivity activity = startActivity();
        UploadItem item = item(activity, "a.txt", "a");
        activity.uploadQueue.enqueue(item);
        // Of the two stored PCs, only pc-1, the first one stored, ends up in the target set.
        assertEquals(Collections.singleton("pc-1"), item.targetIds);
        waitFor(() -> activity.outboxHeader.getText().toString().equals(activity.getString(R.string.queue_count, 1)));
    }

    @Test
    public void networkErrorRetriesUntilThePcIsBack() throws Exception {
        int port = PairingTest.closedPort();
        // The server is started and then stopped on the port before the activity exists, so pc-1
        // is stored with a port that has nothing listening until the later pc.start().
        pc = new PcServer(port, "4321", outbox, received, 0, "pc-1", "Desk");
        pc.start();
        storePc("pc-1", "127.0.0.1", port, true);
        pc.stop();
        MainActivity activity = startActivity();
        activity.uploadQueue.enqueue(item(activity, "b.txt", "bee"));
        // Force an attempt while the PC is down: it fails and the item stays.
        activity.pcManager.reachablePcs.put("pc-1", true);
        Thread.sleep(1500);
        assertEquals(1, pending(activity));
        // The "Sending" line of the failed attempt fades instead of standing still.
        waitFor(() -> activity.statusBar.getVisibility() == View.VISIBLE);
        // Runs the main looper's tasks due within 8 seconds, so the status bar's fade completes
        // without a real wait.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.GONE, activity.statusBar.getVisibility());
        pc.start();
        // Delivery is shown by both the received file and an empty queue.
        waitFor(() -> new File(received, "b.txt").exists() && pending(activity) == 0);
    }

    @Test
    public void fullPcBacksTheItemOffWithTheStoreFullMessage() throws Exception {
        MainActivity activity = reachableApp();
        // Deleting the received folder is how this test makes the PC answer with a full store.
        received.delete();
        UploadItem item = item(activity, "c.txt", "sea");
        activity.uploadQueue.enqueue(item);
        waitFor(() -> activity.statusDetail.getText().toString().equals(activity.getString(R.string.error_store_full)));
        assertEquals(1, pending(activity));
        // retryAfterNanos is an absolute System.nanoTime() deadline, and it must lie more than 20
        // s (20_000_000_000 ns) ahead.
        assertTrue(item.retryAfterNanos - System.nanoTime() > 20_000_000_000L);
    }

    @Test
    public void unreadableSourceIsDroppedWithTheTransferFailedMessage() throws Exception {
        MainActivity activity = reachableApp();
        File file = item(activity, "d.txt", "short").file;
        // Declared longer than it is, as if the file shrank after it was queued.
        activity.uploadQueue.enqueue(new UploadItem(file, null, "d.txt", "text/plain", 100));
        waitFor(() -> activity.statusDetail.getText().toString().equals(activity.getString(R.string.error_transfer_failed)));
        // After the error the item is removed, not retried.
        waitFor(() -> pending(activity) == 0);
    }

    @Test
    public void itemsForAForgottenPcAreDropped() throws Exception {
        startPc(0);
        // The stored port is not the server's, so the item stays pending until the PC is removed.
        storePc("pc-1", "127.0.0.1", PairingTest.closedPort(), true);
        MainActivity activity = startActivity();
        activity.uploadQueue.enqueue(item(activity, "e.txt", "e"));
        assertEquals(1, pending(activity));
        activity.pcManager.removePc("pc-1");
        waitFor(() -> pending(activity) == 0);
        // The received folder stays empty, so nothing was sent before the item was dropped.
        assertEquals(0, received.list().length);
    }
}
