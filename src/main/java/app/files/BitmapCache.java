/*
 * Caches decoded bitmaps by string key, capping the total by the pixel bytes each one holds rather
 * than by entry count.
 */
package app.files;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache<String, Bitmap> {
    public BitmapCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    public int sizeOf(String key, Bitmap bitmap) {
        // The cache's maxBytes limit is compared against the sum of these values, so each entry's
        // weight is its getByteCount().
        return bitmap.getByteCount();
    }
}
