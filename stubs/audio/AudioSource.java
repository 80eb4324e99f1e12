// Compile-only stand-in for a camera library internal (audio source); no logic.
package audio;
public final class AudioSource {
    public java.util.concurrent.Executor executor;
    public AudioSource(AudioSettings settings, util.SerialExecutor executor, android.content.Context context) {}
}
