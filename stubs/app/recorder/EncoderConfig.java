// Compile-only stand-in for a camera library internal (encoder setup); no logic.
package app.recorder;
public final class EncoderConfig {
    public app.camera.EncoderHolder holder;
    public int mode;
    public android.view.Surface surface;
    public Object executor;
    public Object callback;
    public Object source;
}
