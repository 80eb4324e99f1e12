// Compile-only stand-in for a camera library internal (capture result); no logic.
package core;
public final class CaptureResultInfo {}
