// Compile-only stand-in for a camera library internal (encoder input); no logic.
package app.camera;
public final class EncoderInput {
    public void activate() {}
}
