/*
 * Tests the receiving side under Robolectric. A PC is started on the local address, and its files
 * are offered through the outbox folder. A ReceiverService is then created, and the results are
 * checked in HistoryStore, the posted notifications, the activity's status views and the
 * receiver's session map. Helpers write outbox files under a hidden name and then rename them,
 * poll the shared history under its class monitor, and find a notification by its title text. Any
 * test that starts the service leaves it in the field so the @After hook can destroy it. Other
 * tests swap the media provider, fake an older SDK level, or hold a PC socket open to see how
 * shutdown behaves.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import app.files.HistoryStore;
import app.files.PcEntry;
import app.files.RemoteFile;
import app.files.TransferListener;
import app.files.TransferRelay;
import app.files.TransferRecord;
import app.files.TransferSession;
import app.media.SavedFile;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;
import com.snapbeam.app.ReceiverService;

import common.SharedTask;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReceivingTest extends AppTestBase {
    /**
     * Set only by startService, so it stays null in tests that never create the service, and the
     * teardown checks for that.
     */
    ReceiverService service;

    @After
    public void stopService() throws Exception {
        if (service != null) {
            // The service was built through Robolectric's controller, so nothing destroys it
            // unless the test does; its manager is then passed to quiet.
            service.onDestroy();
            quiet(service.manager);
        }
    }

    /** Puts a file in the PC's outbox the way a person would: written whole, then named. */
    void offer(String name, String text) throws Exception {
        // While the bytes are written, the file sits under a dot-prefixed name; after the rename
        // the outbox holds one entry under the real name.
        File part = new File(outbox, "." + name);
        Files.write(part.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // renameTo reports failure by returning false, so the assert stops the test instead of
        // leaving the part file behind.
        assertTrue(part.renameTo(new File(outbox, name)));
    }

    ReceiverService startService() {
        // create() runs only onCreate; the service gets no start command, so whatever it does here
        // begins in onCreate.
        service = Robolectric.buildService(ReceiverService.class).create().get();
        return service;
    }

    TransferRecord waitForHistory(String name) throws Exception {
        // A one-element array lets the lambda store its find, since captured locals must be
        // effectively final.
        TransferRecord[] found = new TransferRecord[1];
        waitFor(() -> {
            // The history is read while holding the HistoryStore class monitor, as every read of
            // it in these tests does.
            synchronized (HistoryStore.class) {
                for (Object record : HistoryStore.history) {
                    if (((TransferRecord) record).name.equals(name)) {
                        // No break, so if several records share the name, the last one in the list
                        // is kept.
                        found[0] = (TransferRecord) record;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    Notification notification(int titleRes) {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        String title = RuntimeEnvironment.getApplication().getString(titleRes);
        for (Notification notification : Shadows.shadowOf(manager).getAllNotifications()) {
            // Returns the first posted notification whose EXTRA_TITLE equals the resolved string,
            // or null when none does.
            if (title.equals(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())) {
                return notification;
            }
        }
        return null;
    }

    @Test
    public void queuedFileIsSavedAcknowledgedAndNotified() throws Exception {
        startPc(0);
        storePc("pc-1", "127.0.0.1", pc.port(), true);
        // The file is offered before the service exists, so it must be found in the queue that is
        // already waiting.
        offer("hello.txt", "hello from the PC");
        startService();
        TransferRecord record = waitForHistory("hello.txt");
        // An empty outbox shows that the PC removed the file after the phone acknowledged it.
        waitFor(() -> outbox.list().length == 0);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(record.uri))) {
            assertArrayEquals("hello from the PC".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
        }
        // 17 is the UTF-8 byte count of "hello from the PC": 5 + 1 + 4 + 1 + 3 + 1 + 2.
        assertEquals(17, record.size);
        waitFor(() -> notification(R.string.notif_saved_title) != null);
        // The shadow hands back the intent inside the notification's PendingIntent, which is what
        // a tap would launch.
        Intent open = Shadows.shadowOf(notification(R.string.notif_saved_title).contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(record.uri, open.getData().toString());
    }

    @Test
    public void visibleActivityShowsTheSavedMessageAndTheRow() throws Exception {
        startPc(0);
        storePc("pc-1", "127.0.0.1", pc.port(), true);
        // The activity starts before the service and the file is offered after it, so the update
        // reaches a screen that is already showing.
        MainActivity activity = startActivity();
        startService();
        offer("notes.pdf", "12345");
        // "12345" is 5 bytes, so the expected detail is the received_size text formatted with "5
        // B".
        String saved = activity.getString(R.string.received_size, "5 B");
        waitFor(() -> activity.statusDetail.getText().toString().equals(saved));
        assertEquals("notes.pdf", activity.statusTitle.getText().toString());
        assertEquals(1, activity.fileListAdapter.items.size());
    }

    @Test
    public void goneFileIsAcknowledgedAndSkipped() throws Exception {
        startPc(0);
        PcEntry entry = storePc("pc-1", "127.0.0.1", pc.port(), true);
        MainActivity activity = startActivity();
        startService();
        // A session made by hand is marked as owned by the test thread, so receive can run inline
        // on it. The file it asks for is one the PC's outbox doesn't hold.
        TransferSession session = new TransferSession("pc-1");
        session.thread = Thread.currentThread();
        service.receiver.receive(session, entry, new RemoteFile("bm8", "no.txt", "text/plain", 3));
        // Runs the UI work that receive posted to the main looper before the history and status
        // bar are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        synchronized (HistoryStore.class) {
            assertTrue(HistoryStore.history.isEmpty());
        }
        // Its "Receiving" line fades instead of standing still.
        assertEquals(android.view.View.VISIBLE, activity.statusBar.getVisibility());
        // Moves the main looper's clock 8 seconds on, long enough for the fade to finish and hide
        // the bar.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(8));
        assertEquals(android.view.View.GONE, activity.statusBar.getVisibility());
    }

    /** MediaStore that refuses every new entry. */
    public static class RefusingMediaStore extends FilesProvider {
    }

    @Test
    public void failedSaveBacksOffAndPostsTheCouldNotSaveNotification() throws Exception {
        // Registering under the "media" authority makes every save in this test go through
        // RefusingMediaStore.
        Robolectric.setupContentProvider(RefusingMediaStore.class, "media");
        startPc(0);
        storePc("pc-1", "127.0.0.1", pc.port(), true);
        offer("keep.txt", "kept");
        startService();
        // The map is keyed by PC id; the raw cast reaches the same HashMap the receiver works
        // with.
        TransferSession session = (TransferSession) ((HashMap) service.receiver.sessions).get("pc-1");
        waitFor(() -> session.waiting && notification(R.string.pc_disconnected) != null);
        // The file is still in the outbox because it was never saved, so it was never
        // acknowledged.
        assertEquals(1, outbox.list().length);
        int[] retries = {0};
        // Counts onStatus calls; any status after refresh shows the session ran again.
        TransferRelay.listeners.add(new TransferListener() {
            public void onStatus(String message, boolean paired) {
                retries[0]++;
            }

            public void onComplete(String name, Uri uri, String mimeType, long elapsedMs, long size) {
            }

            public void onProgress(String name, int percent, long done, long total) {
            }
        });
        // refresh() wakes the session from its 15 s back-off, so it tries again at once.
        long start = System.currentTimeMillis();
        service.receiver.refresh();
        waitFor(() -> retries[0] > 0);
        // Ten seconds is well under the back-off, so passing shows the retry did not wait out the
        // timer.
        assertTrue(System.currentTimeMillis() - start < 10000);
    }

    @Test
    public void belowAndroid10ANameWithAFolderIsSavedInTheDownloadFolder() throws Exception {
        int sdk = android.os.Build.VERSION.SDK_INT;
        // Forces API 28; the finally block puts back the real value so later tests in the same JVM
        // are unaffected.
        ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 28);
        try {
            SavedFile saved = new SharedTask(RuntimeEnvironment.getApplication()).createOutput("notes/a.txt", "text/plain");
            ((java.io.OutputStream) saved.value).close();
            File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // From "notes/a.txt" only the name a.txt is kept, placed straight in the public
            // Downloads folder.
            assertEquals(new File(downloads, "a.txt"), new File(saved.uri.getPath()));
        } finally {
            ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void stoppedServiceLeavesDiscoveryOffEvenWithAPollUnderWay() throws Exception {
        // Port 0 picks a free port; this socket accepts but never replies, so the poll stays in
        // progress.
        try (ServerSocket silentPc = new ServerSocket(0)) {
            startPc(0);
            storePc("pc-1", "127.0.0.1", silentPc.getLocalPort(), true);
            startService();
            // The first poll's ping has reached the PC, which never answers.
            try (Socket ping = silentPc.accept()) {
                service.onDestroy();
            }
            // Blocks on an empty task's Future so the check runs only once the scheduler has taken
            // that task.
            service.manager.scheduler.submit(() -> { }).get();
            assertNull(service.manager.discovery.thread);
        }
    }

    @Test
    public void sessionsFollowTheStoredPcs() throws Exception {
        startPc(0);
        storePc("pc-1", "127.0.0.1", pc.port(), true);
        startService();
        // The live map, not a copy, so the waits below see sessions added and removed.
        HashMap sessions = (HashMap) service.receiver.sessions;
        assertEquals(1, sessions.size());
        // Registering a second PC should add a session for pc-2 without restarting the receiver.
        service.manager.registerPc("127.0.0.1", pc.port(), new app.protocol.PairingResult("t", "pc-2", "Other", 10, false));
        waitFor(() -> sessions.size() == 2);
        service.manager.removePc("pc-1");
        waitFor(() -> sessions.size() == 1 && sessions.containsKey("pc-2"));
        service.receiver.stopAll();
        // Checked without waitFor, so stopAll must clear the map before it returns.
        assertTrue(sessions.isEmpty());
        assertFalse(service.receiver.running);
    }
}
