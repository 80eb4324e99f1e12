// Compile-only stand-in for a camera library internal (audio source factory); no logic.
package app.recorder;
public interface AudioSourceFactory {
    audio.AudioSource createSource(audio.AudioSettings settings, util.SerialExecutor executor) throws audio.AudioSourceException;
}
