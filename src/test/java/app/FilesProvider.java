/*
 * A test content provider that maps each URI's last path segment to a file in the static folder,
 * which must be set before any call. query, openFile and delete act on that file, while insert,
 * update and getType do nothing.
 */
package app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/** Serves the files of one folder as content://app.test.files/NAME, like a phone's document provider. */
public class FilesProvider extends ContentProvider {
    /**
     * Static, so every provider instance and every later test sees the folder the latest
     * storeOnPhone set.
     */
    public static File folder;

    public static Uri uri(String name) {
        return Uri.parse("content://app.test.files/" + name);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        File file = new File(folder, uri.getLastPathSegment());
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        // A missing file yields an empty cursor rather than null, so callers see zero rows for
        // content that has gone.
        if (file.exists()) {
            cursor.addRow(new Object[]{file.getName(), file.length()});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is ignored: the file always opens read-only, and a missing file throws
        // FileNotFoundException.
        return ParcelFileDescriptor.open(new File(folder, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Returns 1 only when File.delete succeeds and 0 otherwise, as a deleted-row count.
        return new File(folder, uri.getLastPathSegment()).delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
