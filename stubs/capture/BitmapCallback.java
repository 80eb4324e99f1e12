// Compile-only stand-in for a camera library internal (bitmap callback); no logic.
package capture;
public interface BitmapCallback {
    void onBitmap(android.graphics.Bitmap bitmap);
}
