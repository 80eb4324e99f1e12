/*
 * Casts the accepted object to Uri and discards it; other types throw ClassCastException.
 */
package app.recorder;

import android.net.Uri;

import functions.Consumer;

public final class FileUriCallback implements Consumer {
    @Override
    public final void accept(Object obj) {
        Uri uri = (Uri) obj;
    }
}
