/*
 * AudioSourceFactory that builds a new AudioSource for each call from the given settings and
 * serial executor, without a Context.
 */
package app.recorder;

import audio.AudioSettings;
import audio.AudioSource;
import audio.AudioSourceException;

import util.SerialExecutor;

public final class SourceFactoryWithoutContext implements AudioSourceFactory {
    public final PendingRecording pendingRecording;

    public SourceFactoryWithoutContext(PendingRecording pendingRecording) {
        this.pendingRecording = pendingRecording;
    }

    @Override
    public final AudioSource createSource(AudioSettings audioSettings, SerialExecutor executor) throws AudioSourceException {
        // null is passed in the context argument of AudioSource.
        return new AudioSource(audioSettings, executor, null);
    }
}
