// Compile-only stand-in for a camera library internal (encoded data buffer); no logic.
package app.camera;
public final class EncodedBuffer {}
