/*
 * FutureCallback that logs whether releasing an audio source succeeded. It names the source by its
 * hashCode in hex.
 */
package app.recorder;

import audio.AudioSource;

import futures.FutureCallback;

import util.Logger;

public final class AudioReleaseCallback implements FutureCallback {
    public final AudioSource audioSource;

    public AudioReleaseCallback(AudioSource audioSource) {
        this.audioSource = audioSource;
    }

    @Override
    public final void onSuccess(Object obj) {
        Void result = (Void) obj;
        // %x prints the hash as hex; for example, 255 is logged as 0xff.
        Logger.debug("Recorder", String.format("Released audio source successfully: 0x%x", Integer.valueOf(this.audioSource.hashCode())));
    }

    @Override
    public final void onFailure(Throwable th) {
        // The throwable itself is not logged, and nothing is retried.
        Logger.debug("Recorder", String.format("An error occurred while attempting to release audio source: 0x%x", Integer.valueOf(this.audioSource.hashCode())));
    }
}
