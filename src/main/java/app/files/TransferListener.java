/*
 * Callbacks for transfer status with pairing state, for a finished file's details, and for
 * progress.
 */
package app.files;

import android.net.Uri;

public interface TransferListener {
    void onStatus(String message, boolean paired);

    void onComplete(String name, Uri uri, String mimeType, long elapsedMs, long size);

    void onProgress(String name, int percent, long done, long total);
}
