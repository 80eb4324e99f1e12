/*
 * Tests the sending side of MainActivity under Robolectric, checking what lands in the received
 * folder. It covers camera photos and videos, files picked through the system picker, and files
 * shared in with ACTION_SEND or ACTION_SEND_MULTIPLE. openCamera pairs a local PC, waits until it
 * is reachable and a camera provider is bound, then opens the camera. phoneFile points
 * FilesProvider at a new temporary folder on each call, so later files in the same test are
 * written into that folder directly. assertNoAddedMessage shuts the activity's background executor
 * down, so it can only be the last step of a test. Thumbnails, toasts, status text, the gallery
 * icon and the captures folder are checked too.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendingTest extends AppTestBase {

    /** A paired, reachable PC and the app started with its camera open. */
    MainActivity openCamera() throws Exception {
        startPc(0);
        storePc("pc-1", "127.0.0.1", pc.port(), true);
        MainActivity activity = startActivity();
        // Both conditions are polled together because the camera button is clicked straight away
        // and needs both.
        waitFor(() -> activity.pcManager.isReachable("pc-1") && activity.cameraProvider != null);
        activity.findViewById(R.id.cameraButton).performClick();
        return activity;
    }

    File receivedFile(String prefix) {
        // listFiles gives null when the folder can't be listed, so null and empty both yield null;
        // with several matches, whichever comes first in the listing is returned.
        File[] files = received.listFiles((dir, name) -> name.startsWith(prefix));
        return files == null || files.length == 0 ? null : files[0];
    }

    @Test
    public void photoIsSentToTheFirstPcWithProgressAndSentMessage() throws Exception {
        MainActivity activity = openCamera();
        // Held sideways: the stand-in's EXIF says no turn, so the thumbnail stays landscape.
        activity.orientationHandler.onOrientationChanged(300);
        activity.shutterButton.performClick();
        // Uses startsWith because the status line begins with the upload_sent text for "Desk pc-1"
        // and may have more after it.
        waitFor(() -> receivedFile("IMG_") != null && activity.statusDetail.getText().toString().startsWith(activity.getString(R.string.upload_sent, "Desk pc-1")));
        byte[] jpeg = Files.readAllBytes(receivedFile("IMG_").toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the PC received real JPEG data.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap thumb = ((BitmapDrawable) activity.thumbnailView.getDrawable()).getBitmap();
        // A width of 64 is the landscape size; compare the 48 by 64 portrait thumbnail below.
        assertEquals(64, thumb.getWidth());
        assertEquals(View.VISIBLE, activity.thumbnailView.getVisibility());
    }

    @Test
    public void twoQuickShotsReachThePcAsTwoFiles() throws Exception {
        MainActivity activity = openCamera();
        activity.shutterButton.performClick();
        // Turned between the shots, so the second JPEG's EXIF, and so its bytes, differ.
        activity.orientationHandler.onOrientationChanged(300);
        // The first photo's status bar leaves the shutter free for the second tap.
        waitFor(() -> activity.statusBar.getVisibility() == View.VISIBLE);
        tap(activity, activity.shutterButton);
        // Waits for exactly two IMG_ files, so the second tap must produce a second upload and not
        // replace the first.
        waitFor(() -> received.list((dir, name) -> name.startsWith("IMG_")).length == 2);
        File[] photos = received.listFiles((dir, name) -> name.startsWith("IMG_"));
        // Differing bytes show the PC got two separate photos, not the same one twice.
        assertFalse(Arrays.equals(Files.readAllBytes(photos[0].toPath()), Files.readAllBytes(photos[1].toPath())));
    }

    @Test
    public void portraitPhotoThumbnailIsTurnedByItsExif() throws Exception {
        MainActivity activity = openCamera();
        activity.shutterButton.performClick();
        waitFor(() -> activity.thumbnailView.getDrawable() != null);
        Bitmap thumb = ((BitmapDrawable) activity.thumbnailView.getDrawable()).getBitmap();
        // With no orientation reading, the thumbnail comes out 48 by 64, the landscape thumbnail's
        // sides swapped by its EXIF turn.
        assertEquals(48, thumb.getWidth());
        assertEquals(64, thumb.getHeight());
    }

    @Test
    public void withAutoSendOffThePhotoGoesToTheGallery() throws Exception {
        // commit() writes at once, so the activity sees auto_send off from its first read.
        prefs().edit().putBoolean("auto_send", false).commit();
        MainActivity activity = openCamera();
        activity.shutterButton.performClick();
        waitFor(() -> activity.getString(R.string.photo_saved_gallery).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.galleryIcon.getVisibility());
        // An empty captures folder and an empty received folder show the photo was neither queued
        // nor sent.
        assertEquals(0, new File(activity.getFilesDir(), "captures").listFiles().length);
        assertEquals(0, received.list().length);
    }

    @Test
    public void videoIsRecordedWithTheQualitySettingAndSent() throws Exception {
        // Stored before the activity opens, so the video tab binds its capture at 4K.
        prefs().edit().putString("video_quality", "4K").commit();
        MainActivity activity = openCamera();
        activity.findViewById(R.id.videoTab).performClick();
        assertEquals("4K", activity.videoCapture.quality);
        activity.shutterButton.performClick();
        // Turning the phone while filming, as the dark theme comes on, keeps the activity, and so
        // the recording.
        android.content.res.Configuration turned = new android.content.res.Configuration(activity.getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        turned.uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES | android.content.res.Configuration.UI_MODE_TYPE_NORMAL;
        controller.configurationChange(turned);
        // controller.get() is used after the change; the test expects it to be the same activity,
        // still recording, and this click stops that recording.
        controller.get().shutterButton.performClick();
        // Also waits for a non-zero length, since the file can appear before its bytes do.
        waitFor(() -> receivedFile("VID_") != null && receivedFile("VID_").length() > 0);
        assertTrue(new String(Files.readAllBytes(receivedFile("VID_").toPath()), StandardCharsets.UTF_8).startsWith("placeholder video"));
    }

    File phoneFile(String name, String text) throws Exception {
        // Each call replaces the static folder with a new temporary directory.
        FilesProvider.folder = Files.createTempDirectory("phone").toFile();
        File file = new File(FilesProvider.folder, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Once the background work of a pick or share is done, no "added" message shows. */
    void assertNoAddedMessage(MainActivity activity) throws Exception {
        activity.backgroundExecutor.shutdown();
        // Waits up to ten seconds for the pick or share tasks; after shutdown the executor accepts
        // no new work.
        activity.backgroundExecutor.awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> true);
        assertFalse(activity.getString(R.string.files_saved).equals(activity.statusDetail.getText().toString()));
    }

    @Test
    public void pickedFilesAreSent() throws Exception {
        // Registers FilesProvider at app.test.files so the URIs from FilesProvider.uri resolve to
        // files in its folder.
        Robolectric.setupContentProvider(FilesProvider.class, "app.test.files");
        startPc(0);
        storePc("pc-1", "127.0.0.1", pc.port(), true);
        phoneFile("a.txt", "first");
        Files.write(new File(FilesProvider.folder, "b.pdf").toPath(), "second".getBytes(StandardCharsets.UTF_8));
        MainActivity activity = startActivity();
        activity.findViewById(R.id.sendFilesButton).performClick();
        // The picker intent is captured so a result can be sent back to that same request.
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        // Two items in ClipData, the form a multi-select pick takes; the label is left empty.
        ClipData clip = ClipData.newRawUri("", FilesProvider.uri("a.txt"));
        clip.addItem(new ClipData.Item(FilesProvider.uri("b.pdf")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        waitFor(() -> new File(received, "a.txt").exists() && new File(received, "b.pdf").exists());
        assertEquals("second", new String(Files.readAllBytes(new File(received, "b.pdf").toPath()), StandardCharsets.UTF_8));
        // A file that can't be read is not sent, and no "added" message claims it was.
        activity.statusDetail.setText("");
        // A single URI in the data field, naming a file that doesn't exist in the provider folder.
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(FilesProvider.uri("gone.txt")));
        assertNoAddedMessage(activity);
    }

    @Test
    public void fileSharedWithNoPcIsNotSaidToBeQueued() throws Exception {
        Robolectric.setupContentProvider(FilesProvider.class, "app.test.files");
        phoneFile("e.txt", "alone");
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, FilesProvider.uri("e.txt"));
        // No PC is stored in this test, so the shared file has nowhere to go.
        controller = Robolectric.buildActivity(MainActivity.class, share).setup();
        MainActivity activity = controller.get();
        assertNoAddedMessage(activity);
    }

    @Test
    public void filesSharedIntoTheAppAreSent() throws Exception {
        Robolectric.setupContentProvider(FilesProvider.class, "app.test.files");
        startPc(0);
        storePc("pc-1", "127.0.0.1", pc.port(), true);
        phoneFile("c.txt", "shared");
        Files.write(new File(FilesProvider.folder, "d.txt").toPath(), "too".getBytes(StandardCharsets.UTF_8));
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(FilesProvider.uri("c.txt"));
        uris.add(FilesProvider.uri("d.txt"));
        // The two URIs travel as a parcelable list in EXTRA_STREAM, as ACTION_SEND_MULTIPLE
        // expects.
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        controller = Robolectric.buildActivity(MainActivity.class, share).setup();
        MainActivity activity = controller.get();
        waitFor(() -> new File(received, "c.txt").exists() && new File(received, "d.txt").exists());
        assertArrayEquals("shared".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(received, "c.txt").toPath()));
        // Rebuilt (a theme or language change), the activity does not send the shared files again.
        controller.recreate();
        // recreate keeps the same share intent, so a resend would be the new activity handling it
        // again; the old activity's pcManager is quieted.
        quiet(activity.pcManager);
        long until = System.currentTimeMillis() + 3000;
        // Three seconds of wall clock gives a repeat send time to arrive; two files afterwards
        // means none did.
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(2, received.list().length);
    }
}
