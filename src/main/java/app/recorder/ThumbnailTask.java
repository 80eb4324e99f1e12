package app.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.capture.MultiCallback;
import app.files.ThumbnailLoader;

/** Loads and caches one thumbnail, then hands it (or null) to the callback on the main thread. */
public final class ThumbnailTask implements Runnable {
    public final Context context;
    public final String uri;
    public final String mimeType;
    public final int size;
    public final MultiCallback callback;

    public ThumbnailTask(Context context, String uri, String mimeType, int size, MultiCallback callback) {
        this.context = context;
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap;
        try {
            bitmap = ThumbnailLoader.loadThumbnail(context, Uri.parse(uri), mimeType, size);
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap != null) {
            ThumbnailLoader.bitmapCache.put(uri, bitmap);
        }
        final Bitmap result = bitmap;
        ThumbnailLoader.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBitmapReady(result);
            }
        });
    }
}
