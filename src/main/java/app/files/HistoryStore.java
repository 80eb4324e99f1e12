/*
 * Keeps the transfer history in a static list, read once from history.json in the app's files
 * directory. Loading and list changes are guarded by the HistoryStore class lock, which other code
 * also takes before copying or editing the list. A single-thread executor and a main-thread
 * Handler are shared here for follow-up disk work and UI notifications.
 */
package app.files;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

// Owns the saved-history list, persisted to a JSON file. Loads lazily on first use.
public abstract class HistoryStore {

    public static final ArrayList history = new ArrayList();

    /**
     * Synchronized on the class, the same lock that callers use around history edits.
     */
    public static synchronized void load(Context context) {
        if (loaded) return;
        // Set before reading, so a missing or unreadable file is not retried later in the process.
        loaded = true;
        File file = new File(context.getApplicationContext().getFilesDir(), "history.json");
        if (!file.exists()) return;
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int read; (read = in.read(chunk)) != -1; )
                buffer.write(chunk, 0, read);
            // The whole file is decoded as UTF-8 and parsed as a JSON array; any error stops the
            // load and keeps the entries added so far.
            JSONArray array = new JSONArray(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // A missing size becomes -1, which the adapter treats as unknown; a missing time
                // becomes 0.
                history.add(new TransferRecord(object.optString("name"), object.optString("uri"), object.optString("mime"), object.optLong("size", -1), object.optLong("time")));
            }
        } catch (Exception exception) {
        }
    }

    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public static boolean loaded;

    /**
     * A single thread, so queued jobs run one at a time in submission order.
     */
    public static final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
