// Compile-only stand-in for a camera library internal (capture observer); no logic.
package pipeline;
public final class CaptureObserver {}
