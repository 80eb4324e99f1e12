// Compile-only stand-in for a camera library internal (surface request); no logic.
package pipeline;
public final class SurfaceHandle {}
