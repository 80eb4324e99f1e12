/*
 * Robolectric tests of the received-files history: the HistoryStore list, its history.json file,
 * and the history screen that renders it. Tests seed history either through
 * TransferRelay.onComplete or by writing history.json directly. They back each entry's content URI
 * with a FilesProvider file, open the activity in capture mode 2 and read rows through
 * FileViewHolder. Saves go through HistoryStore.ioExecutor, so tests wait on an empty task there
 * before reading the file back.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.files.FileViewHolder;
import app.files.HistoryStore;
import app.files.TransferRelay;
import app.files.TransferRecord;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTestBase {
    /**
     * Read once per class load, so every entry's time and every expected relative label come from
     * the same clock reading, with ages subtracted from it.
     */
    static final long NOW = System.currentTimeMillis();

    Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Writes history.json as the app saves it, newest first. */
    void saveHistory(Object... entries) throws Exception {
        // Takes any JSON value, not only objects, so a test can plant a malformed entry such as a
        // bare number.
        JSONArray array = new JSONArray();
        for (Object entry : entries) {
            array.put(entry);
        }
        // Overwrites the app's history.json before the activity starts, so HistoryStore loads it
        // as saved history.
        Files.write(new File(app().getFilesDir(), "history.json").toPath(), array.toString().getBytes(StandardCharsets.UTF_8));
    }

    static JSONObject entry(String name, String mime, long size, long ageMillis) throws Exception {
        // time is NOW minus the age, so an ageMillis of 1000 gives an entry one second old.
        return new JSONObject().put("name", name).put("uri", FilesProvider.uri(name).toString()).put("mime", mime)
                .put("size", size).put("time", NOW - ageMillis);
    }

    /** The phone's copies of the received files, served by FilesProvider. */
    void storeOnPhone(String... names) throws Exception {
        // Registers the provider under the authority the URIs use. Each call makes a fresh temp
        // folder, and each file holds its own name as content.
        Robolectric.setupContentProvider(FilesProvider.class, "app.test.files");
        FilesProvider.folder = Files.createTempDirectory("phone").toFile();
        for (String name : names) {
            Files.write(new File(FilesProvider.folder, name).toPath(), name.getBytes(StandardCharsets.UTF_8));
        }
    }

    FileViewHolder row(MainActivity activity, int index) {
        // Wraps a row view that is already laid out, so callers must have idled the looper first.
        return (FileViewHolder) new FileViewHolder(activity.historyList.getChildAt(index));
    }

    MainActivity historyScreen() throws Exception {
        MainActivity activity = startActivity();
        // Capture mode 2 is the history screen, and idling lets the list fill from the loaded
        // history.
        activity.setCaptureMode(2);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void receivedFilesGoFirstAreCappedAt300AndSurviveARestart() throws Exception {
        TransferRelay notifier = new TransferRelay(app());
        // 301 completions, one past the cap, so the oldest, f1, must fall out.
        for (int i = 1; i <= 301; i++) {
            notifier.onComplete("f" + i, Uri.parse("content://media/external/file/" + i), "text/plain", 5, i);
        }
        // Waits on an empty task submitted to the store's I/O executor before the count is checked
        // and the file reloaded.
        HistoryStore.ioExecutor.submit(() -> { }).get();
        // Uses the same class lock that resetApp takes around the static list and the loaded flag.
        synchronized (HistoryStore.class) {
            assertEquals(300, HistoryStore.history.size());
            HistoryStore.history.clear();
            HistoryStore.loaded = false;
            // Clearing the list and resetting loaded makes load read history.json again, so the
            // cap and the order are checked as saved.
            HistoryStore.load(app());
            assertEquals(300, HistoryStore.history.size());
            // Newest first: index 0 is the last completion, f301, and index 299 is f2.
            assertEquals("f301", ((TransferRecord) HistoryStore.history.get(0)).name);
            assertEquals("f2", ((TransferRecord) HistoryStore.history.get(299)).name);
        }
    }

    @Test
    public void loadingStopsAtABadEntryAndKeepsWhatCameBefore() throws Exception {
        // Three values: an object lacking mime, size and time, then the bare number 7, then a
        // valid entry. Only one record loads, so loading halts at the 7 and c.txt is never
        // reached.
        saveHistory(new JSONObject().put("name", "a.txt").put("uri", "content://x/1"), 7, entry("c.txt", "text/plain", 1, 0));
        synchronized (HistoryStore.class) {
            HistoryStore.load(app());
            assertEquals(1, HistoryStore.history.size());
            TransferRecord record = (TransferRecord) HistoryStore.history.get(0);
            // Missing fields take defaults: size -1 and an empty mime type.
            assertEquals(-1, record.size);
            assertEquals("", record.mimeType);
        }
    }

    @Test
    public void rowsShowSizeTimeAgoThumbnailsPlayIconAndTypeBadge() throws Exception {
        // Ages are chosen to cover the labels: 1 s reads as now, 75 s as one minute, 3570 s as one
        // hour, 47 h as one day, and 7 days as a date.
        storeOnPhone("photo.jpg", "clip.mp4", "report.pdf", "notes.", "data.backup", "old.zip", "older.txt");
        saveHistory(entry("photo.jpg", "image/jpeg", 2048, 1000), entry("clip.mp4", "video/mp4", 1_048_575, 75_000),
                entry("report.pdf", "application/pdf", -1, 3_570_000), entry("notes.", "", 5, 47 * 3_600_000L),
                entry("data.backup", "application/octet-stream", 5, 6 * 86_400_000L),
                entry("old.zip", "application/zip", 5, 7 * 86_400_000L), entry("older.txt", "text/plain", 5, 30 * 86_400_000L));
        MainActivity activity = historyScreen();
        assertEquals(7, activity.historyList.getChildCount());
        FileViewHolder photo = row(activity, 0);
        assertEquals("photo.jpg", photo.nameText.getText().toString());
        // 2048 bytes shows as 2.0 KB, and the image row gets a thumbnail with neither badge nor
        // play icon.
        assertEquals("2.0 KB · " + activity.getString(R.string.time_now), photo.detailsText.getText().toString());
        assertEquals(View.VISIBLE, photo.thumbnail.getVisibility());
        assertEquals(View.GONE, photo.typeLabel.getVisibility());
        assertEquals(View.GONE, photo.playIcon.getVisibility());
        FileViewHolder clip = row(activity, 1);
        assertEquals(View.VISIBLE, clip.playIcon.getVisibility());
        // 1,048,575 bytes is one byte short of 1,048,576 yet shows as 1.0 MB after rounding, and
        // 75 s shows as one minute.
        assertEquals("1.0 MB · " + activity.getString(R.string.time_minutes, 1), clip.detailsText.getText().toString());
        FileViewHolder report = row(activity, 2);
        // No size: only the time, and 3570 s rounds up to an hour.
        assertEquals(activity.getString(R.string.time_hours, 1), report.detailsText.getText().toString());
        assertBadge(report.typeLabel, "PDF", 0xFFE5484D);
        FileViewHolder notes = row(activity, 3);
        assertTrue(notes.detailsText.getText().toString().endsWith(activity.getString(R.string.time_days, 1)));
        // "notes." has an empty extension and no mime type, so the badge falls back to FILE in the
        // default color.
        assertBadge(notes.typeLabel, "FILE", 0xFF5B3BDF);
        // The badge text is the extension upper-cased and cut to four letters here: backup gives
        // BACK, in the same default color.
        assertBadge(row(activity, 4).typeLabel, "BACK", 0xFF5B3BDF);
        FileViewHolder old = row(activity, 5);
        assertBadge(old.typeLabel, "ZIP", 0xFFF5B301);
        // At seven days the details end in a medium-style date (style 2) of the entry's time, not
        // a relative label.
        String date = DateFormat.getDateInstance(2).format(new Date(NOW - 7 * 86_400_000L));
        assertTrue(old.detailsText.getText().toString().endsWith(date));
    }

    static void assertBadge(TextView badge, String text, int color) {
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(text, badge.getText().toString());
        // Colors are compared through the default color of the background tint list.
        assertEquals(color, badge.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void rowOpensItsFile() throws Exception {
        storeOnPhone("report.pdf");
        saveHistory(entry("report.pdf", "application/pdf", 5, 0));
        MainActivity activity = historyScreen();
        // A click on the row root must start ACTION_VIEW with the entry's URI and mime type.
        row(activity, 0).root.performClick();
        Intent open = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(FilesProvider.uri("report.pdf"), open.getData());
        assertEquals("application/pdf", open.getType());
    }

    void pickMenuItem(MainActivity activity, int itemId) {
        // Opens the row's popup menu and calls its listener directly with the item, so ids 2 and 3
        // must stay share and delete.
        row(activity, 0).menuButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    @Test
    public void menuSharesTheFileOrDeletesItAfterConfirming() throws Exception {
        storeOnPhone("report.pdf");
        saveHistory(entry("report.pdf", "application/pdf", 5, 0));
        MainActivity activity = historyScreen();
        pickMenuItem(activity, 2);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        // The share intent comes wrapped in a chooser and is read back from its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(FilesProvider.uri("report.pdf"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        pickMenuItem(activity, 3);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Deletion needs the confirmation: it removes the file from FilesProvider's folder and
        // empties the list.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.historyList.getChildCount() == 0);
        assertFalse(new File(FilesProvider.folder, "report.pdf").exists());
        // Waits on the I/O executor so the saved history.json, now an empty array, can be read.
        HistoryStore.ioExecutor.submit(() -> { }).get();
        assertEquals("[]", new String(Files.readAllBytes(new File(activity.getFilesDir(), "history.json").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void entriesWhoseContentHasGoneArePruned() throws Exception {
        storeOnPhone("kept.txt");
        // gone.txt has an entry but no file behind its URI, so the provider's query returns no row
        // for it.
        saveHistory(entry("kept.txt", "text/plain", 5, 0), entry("gone.txt", "text/plain", 5, 0));
        MainActivity activity = historyScreen();
        // Pruning shows up only after a wait, so the test polls until one row is left.
        waitFor(() -> activity.historyList.getChildCount() == 1);
        assertEquals("kept.txt", row(activity, 0).nameText.getText().toString());
    }

    @Test
    public void searchFiltersAndSortOrders() throws Exception {
        storeOnPhone("b-report.pdf", "a-photo.jpg", "c-report.txt");
        saveHistory(entry("b-report.pdf", "application/pdf", 5, 0), entry("a-photo.jpg", "image/jpeg", 5, 1000),
                entry("c-report.txt", "text/plain", 5, 2000));
        MainActivity activity = historyScreen();
        activity.findViewById(R.id.searchButton).performClick();
        // The query is trimmed and matched ignoring case: "  REPORT " matches b-report.pdf and
        // c-report.txt only.
        activity.searchInput.setText("  REPORT ");
        assertEquals(2, activity.historyList.getChildCount());
        activity.findViewById(R.id.sortButton).performClick();
        // Picking the second sort option puts c-report.txt first among the two matches.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("c-report.txt", row(activity, 0).nameText.getText().toString());
        // Back hides the search and shows every entry again.
        activity.onBackPressed();
        assertEquals(3, activity.historyList.getChildCount());
    }
}
