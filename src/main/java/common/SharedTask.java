package common;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.files.ScanListener;
import app.media.SavedFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Saves a received file or an outbox photo to shared storage: through MediaStore, pending until
 * commitOutput, or below API 29 as a public file that is media-scanned on commit.
 */
public final class SharedTask {
    public final Context context;

    public SharedTask(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The recorder's form; it saves nothing. */
    public SharedTask(Object owner, int kind, Object task) {
        this.context = null;
    }

    public SavedFile createOutput(String name, String mimeType) throws IOException {
        boolean image = mimeType.startsWith("image/");
        boolean video = mimeType.startsWith("video/");
        String folder = image ? Environment.DIRECTORY_PICTURES : video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_DOWNLOADS;
        if (Build.VERSION.SDK_INT >= 29) {
            Uri collection = image ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
            // Other apps do not see the entry until commitOutput clears this.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(collection, values);
            if (uri == null) {
                throw new IOException("Can't save " + name);
            }
            OutputStream out = resolver.openOutputStream(uri);
            if (out == null) {
                resolver.delete(uri, null, null);
                throw new IOException("Can't save " + name);
            }
            return new SavedFile(out, uri, mimeType);
        }
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        dir.mkdirs();
        // Only the last part of the name is used, so the file stays in the folder.
        name = new File(name).getName();
        File file = new File(dir, name);
        // An existing name gets a number, so "a.jpg" becomes "2-a.jpg", and no file is overwritten.
        for (int i = 2; file.exists(); i++) {
            file = new File(dir, i + "-" + name);
        }
        return new SavedFile(new FileOutputStream(file), Uri.fromFile(file), mimeType);
    }

    public void commitOutput(SavedFile saved) throws IOException {
        ((OutputStream) saved.value).close();
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            context.getContentResolver().update(saved.uri, values, null, null);
            return;
        }
        // The scan gives the file its content uri; ScanListener stores it.
        CountDownLatch latch = new CountDownLatch(1);
        MediaScannerConnection.scanFile(context, new String[]{saved.uri.getPath()}, new String[]{(String) saved.mimeType}, new ScanListener(saved, latch));
        try {
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
    }

    public void discardOutput(SavedFile saved) {
        try {
            ((OutputStream) saved.value).close();
        } catch (IOException ignored) {
        }
        if (Build.VERSION.SDK_INT >= 29) {
            context.getContentResolver().delete(saved.uri, null, null);
        } else {
            new File(saved.uri.getPath()).delete();
        }
    }
}
