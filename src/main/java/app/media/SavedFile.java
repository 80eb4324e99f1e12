package app.media;

import android.net.Uri;

/** A file being saved to shared storage: its open stream, its content uri and its type. */
public final class SavedFile {
    public final Object value;
    public Uri uri;
    public final Object mimeType;

    public SavedFile(Object value, Uri uri, Object mimeType) {
        this.value = value;
        this.uri = uri;
        this.mimeType = mimeType;
    }
}
