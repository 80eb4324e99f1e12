// Compile-only stand-in for a camera library internal (audio source error); no logic.
package audio;
public final class AudioSourceException extends Exception {}
