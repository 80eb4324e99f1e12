// Compile-only stand-in for a camera library internal (audio settings); no logic.
package audio;
public final class AudioSettings {}
