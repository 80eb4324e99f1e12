/*
 * Media scanner callback that stores the scanned URI on the saved item and only then counts down
 * the latch, so a thread waiting on the latch reads the new URI after the scan finishes.
 */
package app.files;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.media.SavedFile;

import java.util.concurrent.CountDownLatch;

/** Wait for MediaStore to finish */
public final class ScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final SavedFile item;
    public final CountDownLatch latch;

    public ScanListener(SavedFile item, CountDownLatch latch) {
        this.item = item;
        this.latch = latch;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        item.uri = uri;
        latch.countDown();
    }
}
