// Compile-only stand-in for a camera library internal (recorder state); no logic.
package app.recorder;
public enum RecorderState {
    IDLING,
    ERROR
}
