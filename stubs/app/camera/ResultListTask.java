// Compile-only stand-in for a camera library internal (encoder codec callback); no logic.
package app.camera;
public final class ResultListTask {
    public EncoderCore encoder;
    public boolean codecReset;
}
