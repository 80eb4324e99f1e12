/*
 * Builds a thumbnail bounded by size for a content Uri. On API 29 and up the ContentResolver makes
 * it. Below that, videos use the frame at time zero, scaled and center-cropped to size by size.
 * Images are opened twice: once to read only the bounds, then to decode with a power-of-two sample
 * size. The class also holds an 8 MB BitmapCache, a two-thread executor and a main-thread handler
 * as shared statics.
 */
package app.files;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ThumbnailLoader {

    public static final BitmapCache bitmapCache = new BitmapCache(8 * 1024 * 1024);

    public static final ExecutorService executor = Executors.newFixedThreadPool(2);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Bitmap loadThumbnail(Context context, Uri uri, String mimeType, int size)
            throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return context.getContentResolver().loadThumbnail(uri, new Size(size, size), null);
        }
        if (mimeType.startsWith("video/")) {
            android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                // For videos the thumbnail is the frame at time zero, cut down to size, since a
                // full frame is megabytes and each row keeps its own.
                Bitmap frame = retriever.getFrameAtTime(0);
                return frame == null ? null : android.media.ThumbnailUtils.extractThumbnail(frame, size, size);
            } finally {
                // Released in finally so the retriever's native resources are freed even when
                // setDataSource or getFrameAtTime throws.
                retriever.release();
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(input, null, options);
        }
        int sampleSize = 1;
        // Doubles the sample size while the short side would still be at least size. Example:
        // 4000x3000 at size 256 goes to 2, 4 and 8 (3000/16 = 187 stops it), decoding to about
        // 500x375.
        while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= size) {
            sampleSize *= 2;
        }
        BitmapFactory.Options decoder = new BitmapFactory.Options();
        decoder.inSampleSize = sampleSize;
        // A second stream is opened because the bounds pass consumed the first.
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(input, null, decoder);
        }
    }
}
