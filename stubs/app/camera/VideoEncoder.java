// Compile-only stand-in for a camera library internal (video encoder); no logic.
package app.camera;
public interface VideoEncoder {}
