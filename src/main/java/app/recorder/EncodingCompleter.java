/*
 * Resolver that ties a Completer to the end of encoding, chosen by kind. Kind 0 makes a
 * FileSaveCallback the video encoder's callback. Any other kind first asks the audio source, on
 * its own executor, to run a SharedTask that wraps a CompletionTask. It then makes a ValueHolder,
 * carrying the recorder, completer, task and recording, the audio encoder's callback. Each branch
 * sets the callback and the recorder's serial executor together under the holder's lock, so any
 * reader under that lock sees a matching pair. The returned string is the future's label.
 */
package app.recorder;

import app.camera.EncoderHolder;

import audio.AudioSource;

import callbacks.FileSaveCallback;

import common.CompletionTask;
import common.SharedTask;

import concurrent.Completer;
import concurrent.Resolver;

import tasks.TaskRunnable;
import tasks.ValueHolder;

import util.SerialExecutor;

public final class EncodingCompleter implements Resolver {
    public final int kind;
    public final Recorder recorder;
    public final PendingRecording pendingRecording;

    public EncodingCompleter(Recorder recorder, PendingRecording pendingRecording, int kind) {
        this.kind = kind;
        this.recorder = recorder;
        this.pendingRecording = pendingRecording;
    }

    @Override
    public final Object attach(Completer completer) {
        // 0 attaches to the video encoder; any other value attaches to the audio source and audio
        // encoder.
        switch (this.kind) {
            case 0:
                Recorder recorder = this.recorder;
                EncoderHolder encoderHolder = recorder.videoEncoder;
                Object defaultCallback = FileSaveCallback.DEFAULT;
                PendingRecording pendingRecording = this.pendingRecording;
                FileSaveCallback fileSaveCallback = new FileSaveCallback(recorder, completer, pendingRecording, 7);
                SerialExecutor executor = recorder.executor;
                synchronized (encoderHolder.lock) {
                    encoderHolder.callback = fileSaveCallback;
                    encoderHolder.executor = executor;
                }
                return "videoEncodingFuture";
            default:
                Recorder recorder2 = this.recorder;
                CompletionTask completionTask = new CompletionTask(recorder2, 3, completer);
                AudioSource audioSource = recorder2.audioSourceHolder;
                SerialExecutor executor2 = recorder2.executor;
                SharedTask sharedTask = new SharedTask(recorder2, 15, completionTask);
                // The TaskRunnable runs on the audio source's executor, and the SharedTask it
                // carries is given the recorder's executor.
                audioSource.executor.execute(new TaskRunnable(audioSource, executor2, sharedTask, 4));
                EncoderHolder encoderHolder2 = recorder2.audioEncoderHolder;
                PendingRecording pendingRecording2 = this.pendingRecording;
                ValueHolder holder = new ValueHolder();
                holder.owner = recorder2;
                holder.target = completer;
                holder.task = completionTask;
                holder.value = pendingRecording2;
                synchronized (encoderHolder2.lock) {
                    encoderHolder2.callback = holder;
                    encoderHolder2.executor = executor2;
                }
                return "audioEncodingFuture";
        }
    }
}
