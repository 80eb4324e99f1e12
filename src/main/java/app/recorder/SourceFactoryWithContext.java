/*
 * AudioSourceFactory that builds a new AudioSource for each call. It uses the given settings and
 * serial executor plus the Context captured at construction.
 */
package app.recorder;

import android.content.Context;

import audio.AudioSettings;
import audio.AudioSource;
import audio.AudioSourceException;

import util.SerialExecutor;

public final class SourceFactoryWithContext implements AudioSourceFactory {
    public final PendingRecording pendingRecording;
    public final Context context;

    public SourceFactoryWithContext(PendingRecording pendingRecording, Context context) {
        this.pendingRecording = pendingRecording;
        this.context = context;
    }

    @Override
    public final AudioSource createSource(AudioSettings audioSettings, SerialExecutor executor) throws AudioSourceException {
        // An AudioSourceException from the AudioSource constructor propagates to the caller.
        return new AudioSource(audioSettings, executor, this.context);
    }
}
