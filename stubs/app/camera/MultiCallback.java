// Compile-only stand-in for a camera library internal (encoder output callback); no logic.
package app.camera;
public final class MultiCallback {
    public void dispatch(Object event) {}
    public void onEncodedData(EncodedBuffer buffer) {}
}
