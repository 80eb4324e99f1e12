/*
 * Describes one file to upload, given either as a File or as a content Uri, with its display name,
 * MIME type and size. It also carries mutable upload state: the ids of PCs still to receive it,
 * whether to delete the file once delivered, and a backoff deadline. fromFile takes the name and
 * length from the file. mimeTypeFor maps a file name's extension to a MIME type.
 */
package app.files;

import android.net.Uri;

import java.io.File;
import java.util.LinkedHashSet;

public final class UploadItem {
    public final File file;
    public final Uri uri;
    public final String displayName;
    public final String mimeType;

    public final long size;
    /**
     * Insertion order is kept, and adding the same PC id twice leaves one entry. UploadRunnable
     * and UploadWorker read and change this set under queue.lock.
     */
    public final LinkedHashSet<String> targetIds = new LinkedHashSet<>();
    public boolean deleteOnFinish;

    /**
     * A System.nanoTime deadline; 0 means no backoff.
     */
    public long retryAfterNanos;

    public UploadItem(File file, Uri uri, String displayName, String mimeType, long size) {
        this.file = file;
        this.uri = uri;
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.size = size;
        mimeType.startsWith("video");
    }

    public static UploadItem fromFile(File file, String mimeType) {
        return new UploadItem(file, null, file.getName(), mimeType, file.length());
    }

    public static String mimeTypeFor(String name) {
        // Locale.ROOT keeps lower-casing independent of the device language, so "IMG.JPG" always
        // matches ".jpg".
        String lower = name.toLowerCase(java.util.Locale.ROOT);
        if (lower.endsWith(".mp4") || lower.endsWith(".m4v")) {
            return "video/mp4";
        }
        if (lower.endsWith(".mov")) {
            return "video/quicktime";
        }
        if (lower.endsWith(".3gp")) {
            return "video/3gpp";
        }
        if (lower.endsWith(".webm")) {
            return "video/webm";
        }
        if (lower.endsWith(".mkv")) {
            return "video/x-matroska";
        }
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        if (lower.endsWith(".heic") || lower.endsWith(".heif")) {
            return "image/heic";
        }
        if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        // Extensions not listed above go to the platform MimeTypeMap, with spaces replaced first.
        // Example: "report.pdf" gives extension "pdf"; anything the map cannot resolve becomes
        // application/octet-stream.
        String extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(lower.replace(" ", "_"));
        String resolved = extension == null ? null
                : android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return resolved == null ? "application/octet-stream" : resolved;
    }
}
