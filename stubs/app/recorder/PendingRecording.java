// Compile-only stand-in for a camera library internal (pending recording); no logic.
package app.recorder;
public final class PendingRecording {}
