// Compile-only stand-in for a camera library internal (encoder); no logic.
package app.camera;
public final class EncoderHolder implements VideoEncoder {
    public final Object lock = new Object();
    public Object callback;
    public Object executor;
    public Object input;
    public android.media.MediaFormat format;
    public void start() {}
    public void pause() {}
}
