/*
 * Packs one deferred action into a Runnable as an int selector plus a target object and a payload
 * object, so that a single type can be posted to executors and handlers by encoder, upload,
 * pairing, inbox polling, preview and camera code. run() switches on kind, casts target and
 * payload to the types that branch expects, and does that branch's work. Several branches post
 * further work: kind 1 forwards the output format as a new kind-2 instance on the encoder's
 * callback executor, and kinds 6, 8 and 9 post follow-ups to a main handler. Kinds 0 to 28 each
 * have a branch, and every other value goes to the default branch.
 */
package app.camera;

import core.CallbackTarget;
import core.CaptureListener;
import core.CaptureResultInfo;
import core.StateNames;
import core.StateObserver;
import core.UseCaseState;

import app.files.ActiveNotifier;
import app.files.ActivityHolder;
import app.files.UploadTask;
import app.files.HistoryStore;
import app.files.MainActivityTask;
import app.files.DispatchTask;
import app.files.PcClient;
import app.files.PcEntry;
import app.files.PcManager;
import app.files.PcStore;
import app.files.RemoteFile;
import app.files.TransferListener;
import app.files.TransferRecord;
import app.files.TransferSession;
import app.files.UploadItem;

import camera2.CameraController;
import camera2.CameraDeviceController;
import camera2.ControlResolver;
import camera2.ResultDispatcher;
import camera2.ResultListener;
import camera2.StateMapper;

import capture.BitmapCallback;
import capture.DeviceHandle;
import capture.PreviewHolder;
import capture.TaggedValue;

import concurrent.CallbackFuture;
import concurrent.PendingValue;

import errors.FailureInfo;

import executors.QueuedExecutor;

import fonts.TypefaceCallback;

import futures.FuturePropagation;

import helpers.FutureHelpers;

import app.storage.FileSaveCallback;

import pipeline.CaptureObserver;
import pipeline.FrameHandle;
import pipeline.SurfaceHandle;

import app.receiver.MaintenanceTask;
import app.receiver.ReceiverManager;

import signals.Signal;

import surface.CallbackRegistry;
import surface.Session;

import util.InlineExecutor;
import util.LogUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.TotalCaptureResult;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.ArrayMap;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import androidx.camera.view.PreviewView;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import okhttp3.Response;

/**
 * Runs one of several deferred actions, chosen by {@code kind}, on {@code target} with {@code payload}.
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;
    /**
     * Object the branch acts on. Its required type depends on kind and is cast without checks, so
     * a mismatch throws ClassCastException when run() executes, not when the instance is built.
     */
    public final Object target;
    /**
     * Per-kind argument. Kind 10 checks for a null bitmap and kind 28 for a null second handle,
     * while several other branches dereference it directly.
     */
    public final Object payload;

    /**
     * Takes target first and kind second, an order unlike the field order. Nothing is validated
     * until run().
     */
    public DispatchRunnable(final Object target, final int kind, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Every case ends in return or throw, so no branch falls through into the next one.
        switch (this.kind) {
            case 0: {
                final EncoderCore encoder = ((ResultListTask) this.target).encoder;
                // Kind 0 reports a codec error to the encoder behind a ResultListTask. Mapped
                // ordinals 0, 7 and 8 drop the error, ordinals 1 to 6 forward it, and any other
                // value throws with the raw state's name, so a state added to the mapper must also
                // be placed here.
                switch (StateMapper.ordinal(encoder.state)) {
                    case 0:
                    case 7:
                    case 8:
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6: {
                        // The payload must be a MediaCodec.CodecException. Both its message and
                        // the exception itself go to notifyError with code 1, so the handler
                        // receives the text and the cause.
                        final Throwable error = (MediaCodec.CodecException) this.payload;
                        encoder.notifyError(1, error.getMessage(), error);
                        break;
                    }
                    default: {
                        throw new IllegalStateException("Unknown state: ".concat(StateNames.nameOf(encoder.state)));
                    }
                }
                return;
            }
            case 1: {
                final ResultListTask resultListTask = (ResultListTask) this.target;
                final MediaFormat mediaFormat = (MediaFormat) this.payload;
                // After the task is flagged as reset, a format change is only logged as a warning
                // and never forwarded.
                if (resultListTask.codecReset) {
                    LogUtil.warn(resultListTask.encoder.tag, "Receives onOutputFormatChanged after codec is reset.");
                }
                else {
                    // Same state split as kind 0: only ordinals 1 to 6 forward the new format.
                    switch (StateMapper.ordinal(resultListTask.encoder.state)) {
                        case 0:
                        case 7:
                        case 8:
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6: {
                            final MultiCallback callback;
                            final Executor executor;
                            // Callback and executor are read together under the encoder's lock, so
                            // the pair matches any update made under that lock. The post happens
                            // after the lock is released, so the lock is not held while the
                            // executor accepts or rejects the task.
                            synchronized (resultListTask.encoder.lock) {
                                final EncoderCore encoder = resultListTask.encoder;
                                callback = encoder.callback;
                                executor = encoder.callbackExecutor;
                            }
                            try {
                                // The format is re-wrapped as a kind-2 DispatchRunnable, so the
                                // callback runs on the encoder's own callback executor and not on
                                // this thread.
                                executor.execute(new DispatchRunnable(callback, 2, mediaFormat));
                            }
                            catch (RejectedExecutionException ex) {
                                LogUtil.error(resultListTask.encoder.tag, "Unable to post to the supplied executor.", ex);
                            }
                            break;
                        }
                        default: {
                            throw new IllegalStateException("Unknown state: ".concat(StateNames.nameOf(resultListTask.encoder.state)));
                        }
                    }
                }
                return;
            }
            case 2: {
                // Kind 2 is the executor-side half of kind 1. The format is wrapped in a
                // TaggedValue with tag 9 and handed to the callback's dispatch.
                final TaggedValue event = new TaggedValue(9, (MediaFormat) this.payload);
                ((MultiCallback) this.target).dispatch(event);
                return;
            }
            case 3: {
                ((MultiCallback) this.target).onEncodedData((EncodedBuffer) this.payload);
                return;
            }
            case 4: {
                ((ModeItemClickListener) this.target).onSurface((Surface) this.payload);
                return;
            }
            case 5: {
                // Kind 5 asks the PC to unpair using the entry's host, port and token. An
                // IOException ends the task without a retry or report, so the caller cannot tell
                // whether the PC received the request.
                final PcEntry pcEntry = (PcEntry) this.payload;
                final PcManager pcManager = (PcManager) this.target;
                try {
                    pcManager.apiClient.unpair(pcEntry.host, pcEntry.port, pcEntry.token);
                }
                catch (IOException ex) {}
                return;
            }
            case 6: {
                final MainActivity mainActivity = (MainActivity) this.target;
                // Each URI is handled on its own: an exception or a null item skips only that URI.
                // The follow-up task is posted once, after all of them, and only when one was queued
                // for a PC (with none stored the worker drops it).
                boolean queued = false;
                for (final Uri uri : (List<Uri>) this.payload) {
                    try {
                        final UploadItem uploadItem = mainActivity.createUploadItem(uri, true);
                        if (uploadItem != null) {
                            mainActivity.uploadQueue.enqueue(uploadItem);
                            queued = true;
                        }
                    }
                    catch (Exception ex) {}
                }
                if (queued && mainActivity.settingsStore.hasPc()) {
                    mainActivity.mainHandler.post(new MainActivityTask(mainActivity, 0));
                }
                return;
            }
            case 7: {
                final Future future = (Future) this.payload;
                final MainActivity mainActivity = (MainActivity) this.target;
                try {
                    // Kind 7: future.get() blocks until the provider future completes. An
                    // exception from get() and one from startCamera() both lead to the toast
                    // below.
                    mainActivity.cameraProvider = (androidx.camera.lifecycle.c_2) future.get();
                    mainActivity.startCamera();
                }
                catch (Exception ex) {
                    // This runs on a background thread, so the toast is shown from the main one.
                    mainActivity.mainHandler.post(() -> Toast.makeText(mainActivity, R.string.camera_unavailable, Toast.LENGTH_LONG).show());
                }
                return;
            }
            case 8: {
                // Kind 8 deletes the record's content URI, removes every history entry with the
                // same URI string, then queues maintenance and a notification.
                final Context context = (MainActivity) this.target;
                final TransferRecord transferRecord = (TransferRecord) this.payload;
                try {
                    // An empty URI string skips the delete, and a delete that throws is ignored.
                    // In both cases the history cleanup below still runs.
                    if (!transferRecord.uri.isEmpty()) {
                        context.getContentResolver().delete(Uri.parse(transferRecord.uri), null, null);
                    }
                }
                catch (Exception ex) {}
                final String uriString = transferRecord.uri;
                // The history is loaded and edited under the HistoryStore class lock, so other
                // code synchronized on that class cannot change the list during this loop.
                synchronized (HistoryStore.class) {
                    HistoryStore.load(context);
                    // A backward walk keeps the indices valid after each removal. For example,
                    // with matches at 1 and 2 in a list of three, i=2 removes the last item and
                    // i=1 still points at the other match. A forward walk would skip the element
                    // that shifts into a removed slot.
                    for (int i = HistoryStore.history.size() - 1; i >= 0; --i) {
                        final ArrayList list = HistoryStore.history;
                        if (((TransferRecord) list.get(i)).uri.equals(uriString)) {
                            list.remove(i);
                        }
                    }
                }
                final Context applicationContext = context.getApplicationContext();
                // The maintenance task is built with the application context, which does not hold
                // the activity, and runs on the store's IO executor after the lock is released.
                // The ActiveNotifier is posted to the main handler after that.
                final MaintenanceTask maintenanceTask = new MaintenanceTask(applicationContext, 2);
                HistoryStore.ioExecutor.execute(maintenanceTask);
                HistoryStore.mainHandler.post(new ActiveNotifier(0));
                return;
            }
            case 9: {
                final MainActivity mainActivity = (MainActivity) this.target;
                // Scan results are ignored when isScanning (the scanner is open) is false.
                if (mainActivity.isScanning) {
                    final Uri uri = Uri.parse((String) this.payload);
                    // An opaque text (a Wi-Fi or mailto code) has no query, so it counts as having
                    // no "h" or "c" instead of making getQueryParameter throw.
                    final String host = uri.isHierarchical() ? uri.getQueryParameter("h") : null;
                    final String code = uri.isHierarchical() ? uri.getQueryParameter("c") : null;
                    if ("snapbeam".equals(uri.getScheme()) && host != null && code != null) {
                        // The URI is hierarchical here because host is non-null. A missing p makes
                        // trim() throw, the catch keeps 5050, and the same happens for text that
                        // is not a number. For example, p=8080 gives 8080, while p=0 or p=70000
                        // fall outside 1 to 65535 and keep 5050.
                        final String portParameter = uri.getQueryParameter("p");
                        int port = 5050;
                        try {
                            final int parsedPort = Integer.parseInt(portParameter.trim());
                            if (parsedPort > 0 && parsedPort < 65536) {
                                port = parsedPort;
                            }
                        }
                        catch (Exception ex) {}
                        // The scanner is closed and the status is set before the connect task is
                        // queued. The pairing itself runs on the manager's scheduler, with the
                        // activity wrapped in an ActivityHolder as the listener. A missing id
                        // passes null as pcId.
                        mainActivity.closeScanner();
                        mainActivity.statusText.setText(R.string.pairing);
                        final String pcId = uri.getQueryParameter("id");
                        final PcManager pcManager = mainActivity.pcManager;
                        final ActivityHolder connectListener = new ActivityHolder(mainActivity);
                        final UploadTask connectTask = new UploadTask(pcManager, host, port, code, connectListener, pcId);
                        pcManager.scheduler.execute(connectTask);
                    }
                    else {
                        // A wrong scheme or a missing h or c shows a short toast, then posts
                        // MainActivityTask kind 8 after 1200 ms.
                        Toast.makeText(mainActivity, R.string.qr_invalid, Toast.LENGTH_SHORT).show();
                        mainActivity.mainHandler.postDelayed(new MainActivityTask(mainActivity, 8), 1200L);
                    }
                }
                return;
            }
            case 10: {
                // Kind 10 takes the activity from the FileSaveCallback target. A null bitmap
                // leaves the thumbnail unchanged, but the ready state is still restored when the
                // activity is not busy.
                final MainActivity mainActivity = (MainActivity) ((FileSaveCallback) this.target).activity;
                final Bitmap bitmap = (Bitmap) this.payload;
                if (bitmap != null) {
                    mainActivity.thumbnailView.setImageBitmap(bitmap);
                    mainActivity.thumbnailView.setVisibility(View.VISIBLE);
                    mainActivity.thumbnailPlaceholder.setVisibility(View.GONE);
                }
                if (!mainActivity.isBusy()) {
                    mainActivity.showReadyState();
                }
                return;
            }
            case 11: {
                final ReceiverManager receiverManager = (ReceiverManager) this.target;
                final TransferSession transferSession = (TransferSession) this.payload;
                // Poll the PC while the session runs; wait a second when it is offline or a request fails.
                while (receiverManager.isCurrent(transferSession)) {
                    // The PC is looked up by the session id on every pass, so the loop ends as
                    // soon as the entry leaves the store.
                    final PcEntry pcEntry = ((PcStore) receiverManager.store).findPc(transferSession.id);
                    if (pcEntry == null) {
                        return;
                    }
                    if (!((PcManager) receiverManager.manager).isReachable(transferSession.id)) {
                        // waiting is true only while the thread sleeps. An interrupt during the
                        // sleep is swallowed, so the loop ends only when isCurrent turns false or
                        // the PC entry disappears.
                        transferSession.waiting = true;
                        try {
                            Thread.sleep(1000L);
                        }
                        catch (InterruptedException ex) {}
                        transferSession.waiting = false;
                        continue;
                    }
                    try {
                        final ArrayList files;
                        // The call is stored on the session before execute(), so the request in
                        // progress can be reached through the session. Try-with-resources closes
                        // the response after parsing, even when parsing throws.
                        try (Response reply = (transferSession.call = ((PcClient) receiverManager.client).openInbox(pcEntry.host, pcEntry.port, pcEntry.token)).execute()) {
                            files = PcClient.parseFileList(reply);
                        }
                        for (final RemoteFile remoteFile : (ArrayList<RemoteFile>) files) {
                            // isCurrent is checked again before each file, so a session that is
                            // replaced partway through a list stops receiving at once, not after
                            // the whole batch.
                            if (!receiverManager.isCurrent(transferSession)) {
                                return;
                            }
                            receiverManager.receive(transferSession, pcEntry, remoteFile);
                        }
                    }
                    catch (IOException ex) {
                        // An IOException that arrives after the session is no longer current ends
                        // the task with no manager task and no wait.
                        if (!receiverManager.isCurrent(transferSession)) {
                            return;
                        }
                        final PcManager pcManager = (PcManager) receiverManager.manager;
                        // After a failed request, a DispatchTask is queued on the manager's
                        // executor and the loop waits one second before polling again.
                        final DispatchTask managerTask = new DispatchTask(pcManager, 0);
                        pcManager.scheduler.execute(managerTask);
                        transferSession.waiting = true;
                        try {
                            Thread.sleep(1000L);
                        }
                        catch (InterruptedException ex2) {}
                        transferSession.waiting = false;
                    }
                    finally {
                        // The finally runs on every exit from the attempt, including the early
                        // returns, so after each attempt the session no longer holds this request.
                        transferSession.call = null;
                    }
                }
                return;
            }
            case 12: {
                ((TransferListener) ((ReceiverManager) this.target).listener).onStatus((String) this.payload, false);
                return;
            }
            case 13: {
                ((BitmapCallback) this.target).onBitmap((Bitmap) this.payload);
                return;
            }
            case 14: {
                ((PreviewView) ((PreviewHolder) this.target).previewView).Q.a((SurfaceHandle) this.payload);
                return;
            }
            case 15: {
                final Session session = (Session) this.target;
                final SurfaceHandle surfaceHandle = session.surfaceHandle;
                // The stored handle and its target size are cleared only when the stored handle is
                // the same instance as the payload, so a release for an older surface cannot wipe
                // a newer one. The pending signal fires either way and is then cleared, so it
                // fires once.
                if (surfaceHandle != null && surfaceHandle == (SurfaceHandle) this.payload) {
                    session.surfaceHandle = null;
                    session.targetSize = null;
                }
                final Signal pendingSignal = session.pendingSignal;
                if (pendingSignal != null) {
                    pendingSignal.fire();
                    session.pendingSignal = null;
                }
                return;
            }
            case 16: {
                final androidx.activity.m_2 activity = (androidx.activity.m_2) this.target;
                final androidx.activity.z_2 dispatcher = (androidx.activity.z_2) this.payload;
                final int marker = androidx.activity.m_2.W;
                // Kind 16 builds an observer from the dispatcher payload and the activity target,
                // then registers it through the activity's G_3 field.
                final androidx.activity.g_2 observer = new androidx.activity.g_2(dispatcher, activity);
                activity.G_3.a(observer);
                return;
            }
            case 17: {
                final Runnable runnable = (Runnable) this.payload;
                final QueuedExecutor queuedExecutor = (QueuedExecutor) this.target;
                try {
                    // The finally makes the executor start its next queued task even when this one
                    // throws, so one failing task does not stall the queue. The exception still
                    // reaches the thread running this runnable.
                    runnable.run();
                }
                finally {
                    queuedExecutor.runNext();
                }
                return;
            }
            case 18: {
                ((TypefaceCallback) this.target).onTypefaceReady((Typeface) this.payload);
                return;
            }
            case 19: {
                final CameraController cameraController = (CameraController) this.target;
                // Kind 19 reads the capture sequence first and binds it into the ControlResolver.
                // The resulting future's outcome is propagated into the payload's PendingValue on
                // the direct executor, that is, on whichever thread completes the future.
                final long sequence = cameraController.captureSequence();
                final CallbackFuture future = FutureHelpers.future(new ControlResolver(cameraController, sequence));
                final InlineExecutor executor = FutureHelpers.directExecutor();
                FuturePropagation.propagate(true, future, (PendingValue) this.payload, executor);
                return;
            }
            case 20: {
                final CallbackRegistry registry = ((CameraController) this.target).callbacks;
                final HashSet listeners = (HashSet) registry.listeners;
                final CaptureListener captureListener = (CaptureListener) this.payload;
                // The listener is removed from both the listener set and the executor map, so
                // neither keeps a stale entry for it.
                listeners.remove(captureListener);
                ((ArrayMap) registry.executors).remove(captureListener);
                return;
            }
            case 21: {
                ((CaptureListener) this.target).onResult((CaptureResultInfo) this.payload);
                return;
            }
            case 22: {
                ((CaptureListener) this.target).onFailure((FailureInfo) this.payload);
                return;
            }
            case 23: {
                final ResultDispatcher resultDispatcher = (ResultDispatcher) this.target;
                // Listeners that return true are collected and removed only after the loop,
                // because removing from the HashSet while iterating over it would throw
                // ConcurrentModificationException. For example, with three listeners where one
                // returns true, two remain for the next result.
                final HashSet finished = new HashSet<>();
                final HashSet listeners = (HashSet) resultDispatcher.listeners;
                for (final ResultListener resultListener : (HashSet<ResultListener>) listeners) {
                    if (resultListener.onResult((TotalCaptureResult) this.payload)) {
                        finished.add(resultListener);
                    }
                }
                if (!finished.isEmpty()) {
                    listeners.removeAll(finished);
                }
                return;
            }
            case 24: {
                final CameraDeviceController controller = (CameraDeviceController) this.target;
                final DeviceHandle device = controller.device;
                final PendingValue pendingValue = (PendingValue) this.payload;
                final Boolean available;
                // With no open device the answer is false and the tracker is not consulted.
                // Otherwise availability comes from the tracker by the device's camera id. The
                // pending value is set in both cases, so a waiter always gets an answer.
                if (device == null) {
                    available = Boolean.FALSE;
                }
                else {
                    final String cameraId = CameraDeviceController.cameraIdOf(device);
                    available = controller.tracker.isCameraAvailable(cameraId);
                }
                pendingValue.set(available);
                return;
            }
            case 25: {
                ((Surface) this.target).release();
                ((SurfaceTexture) this.payload).release();
                return;
            }
            case 26: {
                final CameraDeviceController controller = (CameraDeviceController) this.target;
                final String useCaseName = (String) this.payload;
                // Kind 26 marks the use case inactive. Its entry is dropped only when it is also
                // no longer attached, so an attached use case keeps its state. refreshUseCases
                // runs even when the name was never tracked.
                controller.debugLog("Use case " + useCaseName + " INACTIVE", null);
                final LinkedHashMap attachments = (LinkedHashMap) controller.tracker.attachments;
                if (attachments.containsKey(useCaseName)) {
                    final UseCaseState useCaseState = (UseCaseState) attachments.get(useCaseName);
                    useCaseState.active = false;
                    if (!useCaseState.attached) {
                        attachments.remove(useCaseName);
                    }
                }
                controller.refreshUseCases();
                return;
            }
            case 27: {
                final StateObserver stateObserver = (StateObserver) this.target;
                ((CallbackTarget) this.payload).deliver(stateObserver);
                return;
            }
            case 28: {
                ((FrameHandle) this.target).release();
                final FrameHandle other = (FrameHandle) this.payload;
                if (other != null) {
                    other.release();
                }
                return;
            }
            default: {
                // Every kind not matched above, including negative values, reaches this branch,
                // which delivers the payload to a CaptureObserver target.
                final CaptureObserver captureObserver = (CaptureObserver) this.target;
                ((CallbackTarget) this.payload).deliver(captureObserver);
                return;
            }
        }
    }
}
