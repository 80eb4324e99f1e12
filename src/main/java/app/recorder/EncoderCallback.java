/*
 * Handles two futures of a Recorder's video encoder, chosen by kind. Kind 0 handles creation: it
 * installs the config's encoder holder and surface and attaches a kind-1 callback to the config's
 * source future. Under stateLock it then picks the next step from the recorder state ordinal, and
 * after leaving the lock it does exactly one thing: start the encoder, start a pending recording,
 * or finalize one. Any other kind runs when the encoder can be released: it releases the current
 * encoder if a deferred stop was still cancellable, then records the config, clears the surface
 * and updates state. A setup failure moves the recorder to ERROR and finalizes any pending
 * recording with code 7.
 */
package app.recorder;

import android.media.MediaFormat;
import android.view.Surface;

import app.camera.EncoderHolder;
import app.camera.EncoderInput;
import app.camera.VideoEncoder;

import async.ListenableResult;

import futures.CallbackRunnable;
import futures.FutureCallback;
import futures.FutureUtils;

import java.util.Set;
import java.util.concurrent.Future;

import support.SupportUtil;

import util.Logger;
import util.SerialExecutor;

public final class EncoderCallback implements FutureCallback {
    /**
     * 0 handles encoder creation; any other value handles the ready-to-release result.
     */
    public final int kind;
    public final Recorder recorder;
    public final EncoderConfig encoderConfig;

    public EncoderCallback(Recorder recorder, EncoderConfig encoderConfig, int kind) {
        this.kind = kind;
        this.recorder = recorder;
        this.encoderConfig = encoderConfig;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                VideoEncoder videoEncoder = (VideoEncoder) obj;
                Logger.debug("Recorder", "VideoEncoder is created. " + videoEncoder);
                if (videoEncoder != null) {
                    Recorder recorder = this.recorder;
                    EncoderConfig encoderConfig = this.encoderConfig;
                    // Preconditions: this config must still be the recorder's active one, and no
                    // encoder may be installed yet.
                    SupportUtil.checkState(null, recorder.activeConfig == encoderConfig);
                    SupportUtil.checkState(null, recorder.videoEncoder == null);
                    // The holder from the config is installed, not the object the future
                    // delivered.
                    recorder.videoEncoder = encoderConfig.holder;
                    ((EncoderInput) recorder.videoEncoder.input).activate();
                    MediaFormat mediaFormat = recorder.videoEncoder.format;
                    if (mediaFormat.containsKey("bitrate")) {
                        mediaFormat.getInteger("bitrate");
                    }
                    // Only mode 4 supplies a surface; otherwise setSurface receives null.
                    Surface surface = encoderConfig.mode == 4 ? encoderConfig.surface : null;
                    recorder.surface = surface;
                    recorder.setSurface(surface);
                    SerialExecutor executor = recorder.executor;
                    ReadyListener readyListener = new ReadyListener(recorder);
                    encoderConfig.executor = executor;
                    encoderConfig.callback = readyListener;
                    ListenableResult releaseFuture = FutureUtils.wrap(encoderConfig.source);
                    EncoderCallback releaseCallback = new EncoderCallback(recorder, encoderConfig, 1);
                    // The kind-1 callback is attached to the wrapped source future and runs on the
                    // recorder's serial executor.
                    releaseFuture.addListener(new CallbackRunnable(releaseFuture, 0, releaseCallback), executor);
                    Recorder recorder2 = this.recorder;
                    PendingRecording toStart = null;
                    PendingRecording toFinalize = null;
                    boolean startEncoder = false;
                    boolean paused = false;
                    // Only decisions are made under stateLock; starting or finalizing happens
                    // after the lock is released.
                    synchronized (recorder2.stateLock) {
                        // Ordinal 0 goes to IDLING. Ordinals 1 and 2 (2 meaning paused) handle a
                        // pending recording only when none is active. Ordinals 4 and 5 (5 paused)
                        // need an in-progress recording and start the encoder. Ordinal 6 is valid
                        // only while waiting for a surface, 8 just warns, and 3 and 7 are errors.
                        switch (recorder2.state.ordinal()) {
                            case 0:
                                recorder2.setState(RecorderState.IDLING);
                                break;
                            case 2:
                                paused = true;
                                // falls through
                            case 1:
                                if (recorder2.activeRecording == null) {
                                    // Pending action 3 finalizes the pending recording instead of
                                    // starting it.
                                    if (recorder2.pendingAction == 3) {
                                        toFinalize = recorder2.pendingRecording;
                                        recorder2.pendingRecording = null;
                                        recorder2.resetPending();
                                        Set pendingStates = Recorder.PENDING_STATES;
                                    } else {
                                        toStart = recorder2.takePending(recorder2.state);
                                    }
                                }
                                break;
                            case 3:
                            case 7:
                                throw new AssertionError("Incorrectly invoke onConfigured() in state " + recorder2.state);
                            case 5:
                                paused = true;
                                // falls through
                            case 4:
                                SupportUtil.checkState("Unexpectedly invoke onConfigured() when there's a non-persistent in-progress recording", recorder2.hasInProgress());
                                startEncoder = true;
                                break;
                            case 6:
                                if (!recorder2.waitingForSurface) {
                                    throw new AssertionError("Unexpectedly invoke onConfigured() in a STOPPING state when it's not waiting for a new surface.");
                                }
                                break;
                            case 8:
                                Logger.warn("Recorder", "onConfigured() was invoked when the Recorder had encountered error");
                                break;
                            default:
                                break;
                        }
                    }
                    // The three flags come from separate cases, so at most one action runs; a
                    // paused state also pauses the encoder or the started recording.
                    if (startEncoder) {
                        recorder2.setConfigured(recorder2.encodingFlag, true);
                        recorder2.videoEncoder.start();
                        if (paused) {
                            recorder2.videoEncoder.pause();
                        }
                    } else if (toStart != null) {
                        recorder2.startPending(toStart, paused);
                    } else if (toFinalize != null) {
                        // The pending recording is finalized with code 4.
                        recorder2.finalizeRecording(toFinalize, 4);
                    }
                }
                return;
            default:
                VideoEncoder videoEncoder2 = (VideoEncoder) obj;
                Logger.debug("Recorder", "VideoEncoder can be released: " + videoEncoder2);
                if (videoEncoder2 != null) {
                    Recorder recorder4 = this.recorder;
                    Future future = recorder4.deferredStop;
                    // cancel(false) succeeds only if the deferred stop has not run yet. The
                    // encoder is then released only if the delivered encoder is still the
                    // installed holder.
                    if (future != null && future.cancel(false)) {
                        EncoderHolder encoderHolder = recorder4.videoEncoder;
                        if (encoderHolder != null && encoderHolder == videoEncoder2) {
                            Recorder.releaseEncoder(encoderHolder);
                        }
                    }
                    recorder4.latestConfig = this.encoderConfig;
                    recorder4.setSurface(null);
                    // The state is recomputed from whether a recording is still in progress, after
                    // the surface is detached.
                    recorder4.updateState(recorder4.hasInProgress());
                    return;
                }
                return;
        }
    }

    @Override
    public final void onFailure(Throwable th) {
        switch (this.kind) {
            case 0:
                Logger.debug("Recorder", "VideoEncoder Setup error: " + th);
                Recorder recorder = this.recorder;
                PendingRecording pendingRecording = null;
                synchronized (recorder.stateLock) {
                    // Ordinals 1 and 2 hand off the pending recording and fall through to 0; all
                    // three set error code -1 and ERROR. Ordinals 3 to 7 are impossible here, and
                    // 8 or others are ignored.
                    switch (recorder.state.ordinal()) {
                        case 1:
                        case 2:
                            pendingRecording = recorder.pendingRecording;
                            recorder.pendingRecording = null;
                            // falls through
                        case 0:
                            recorder.setErrorCode(-1);
                            recorder.setState(RecorderState.ERROR);
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            throw new AssertionError("Encountered encoder setup error while in unexpected state " + recorder.state + ": " + th);
                        default:
                            break;
                    }
                }
                if (pendingRecording != null) {
                    // Finalizing with code 7 happens outside stateLock.
                    recorder.finalizeRecording(pendingRecording, 7);
                    return;
                }
                return;
            default:
                // A failure of the release future is only logged; the encoder is left as it is.
                Logger.debug("Recorder", "Error in ReadyToReleaseFuture: " + th);
                return;
        }
    }
}
