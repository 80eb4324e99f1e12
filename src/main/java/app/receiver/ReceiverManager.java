/*
 * Holds its state in untyped fields whose meaning depends on the constructor used. The first
 * constructor sets up PC receiving: sessions maps each PC id to a TransferSession with its own
 * daemon thread, and syncSessions, refresh and stopAll start, wake or detach those threads under
 * the instance monitor. receive downloads one remote file into an output from SharedTask, posts
 * progress and results to a main-thread Handler, and acknowledges the file to the PC. The second
 * constructor instead stores an executor, a ReceiverCallback, a string, a file and an SDK-specific
 * ProfileWriter byte array, which openAsset and report use.
 */
package app.receiver;

import app.camera.DispatchRunnable;

import app.files.ResultListTask;
import app.files.PcClient;
import app.files.PcEntry;
import app.files.PcManager;
import app.files.PcStore;
import app.files.ErrorCodeException;
import app.files.TransferRelay;
import app.files.CompleteDispatch;
import app.files.FlagOutputStream;
import app.files.RemoteFile;
import app.files.TransferSession;
import app.media.SavedFile;

import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import common.SharedTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Response;

import progress.ProgressRelay;

import tasks.TaskRunnable;

public final class ReceiverManager {
    /**
     * A PcClient after the first constructor; an Executor after the second, which report relies
     * on.
     */
    public final Object client;
    /**
     * A PcStore (first constructor) or a ReceiverCallback (second, used by openAsset).
     */
    public final Object store;
    public final Object manager;
    /**
     * A main-looper Handler (first constructor) or a String (second).
     */
    public final Object handler;
    public Object output;
    /**
     * Maps PC id to TransferSession; it is only changed inside synchronized methods or from
     * syncSessions called by one.
     */
    public Object sessions;
    public final Object listener;
    /**
     * syncSessions does nothing while this is false; stopAll clears it.
     */
    public boolean running;

    public ReceiverManager(PcClient pcClient, PcStore pcStore, PcManager pcManager, SharedTask sharedTask, TransferRelay transferNotifier) {
        this.handler = new Handler(Looper.getMainLooper());
        this.sessions = new HashMap();
        this.client = pcClient;
        this.store = pcStore;
        this.manager = pcManager;
        this.output = sharedTask;
        this.listener = transferNotifier;
    }

    /**
     * A worker counts as current only while its session still points at the calling thread;
     * stopAll and syncSessions set that to null to detach a worker. Being synchronized, it sees
     * those writes.
     */
    public final synchronized boolean isCurrent(TransferSession transferSession) {
        return transferSession.thread == Thread.currentThread();
    }

    /**
     * openFd works only on uncompressed assets. On FileNotFoundException this returns null, and it
     * notifies the callback first when the message mentions "compressed".
     */
    public final FileInputStream openAsset(AssetManager assetManager, String str) throws IOException {
        FileInputStream fileInputStream;
        try {
            fileInputStream = assetManager.openFd(str).createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                ((ReceiverCallback) this.store).onCompressed();
            }
            fileInputStream = null;
        }
        return fileInputStream;
    }

    public final void receive(TransferSession transferSession, PcEntry pcEntry, RemoteFile transferRequest) throws IOException {
        SavedFile holder;
        String str = transferRequest.name;
        if (str.isEmpty()) {
            // An empty remote name falls back to "file" for both the output and UI messages.
            str = "file";
        }
        try {
            holder = ((SharedTask) this.output).createOutput(str, transferRequest.mimeType);
        } catch (IOException | RuntimeException unused) {
            ((Handler) this.handler).post(new DispatchRunnable(this, 12, str));
            // back off before the next attempt; refresh() may interrupt this wait
            transferSession.waiting = true;
            try {
                Thread.sleep(15000L);
            } catch (InterruptedException unused2) {
            }
            transferSession.waiting = false;
            // Returns normally after the back-off, so a failure to create the output is reported
            // but not thrown.
            return;
        }
        // A one-element array shared with FlagOutputStream. This method sets it to true only after
        // the download finished and the response closed, and the IOException handler below reads
        // it.
        boolean[] zArr = {false};
        FlagOutputStream flagOutputStream = new FlagOutputStream(zArr, (OutputStream) holder.value);
        // Start time for the elapsed milliseconds that are computed after the acknowledge.
        long nanoTime = System.nanoTime();
        ((Handler) this.handler).post(new TaskRunnable(this, str, transferRequest, 10));
        long received;
        try {
            // The Call is stored on the session before execute, so stopAll or syncSessions on
            // another thread can cancel an in-flight download.
            Response response = (transferSession.call = ((PcClient) this.client).openFile(pcEntry.host, pcEntry.port, pcEntry.token, transferRequest.id)).execute();
            try {
                received = PcClient.download(response, flagOutputStream, new ProgressRelay(this, transferRequest, str, 3));
            } catch (Throwable th) {
                try {
                    response.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            // The response is closed on success too; the catch above closes it on failure and
            // attaches any close error as suppressed.
            response.close();
            zArr[0] = true;
            ((SharedTask) this.output).commitOutput(holder);
        } catch (ErrorCodeException e) {
            ((SharedTask) this.output).discardOutput(holder);
            // Only a 404 is absorbed: the output is discarded and the id is still acknowledged, so
            // the PC stops offering it. Other codes propagate.
            if (e.code != 404) {
                throw e;
            }
            ((PcClient) this.client).acknowledge(pcEntry.host, pcEntry.port, pcEntry.token, transferRequest.id);
            return;
        } catch (IOException | RuntimeException e2) {
            ((SharedTask) this.output).discardOutput(holder);
            // A detached session (stopped or removed PC) returns quietly, since its error usually
            // comes from the cancel.
            if (!isCurrent(transferSession)) {
                return;
            }
            // z is true if the flag was already set or the error is a RuntimeException. For
            // example, a socket reset mid-download is an IOException with the flag false, so z is
            // false and it is rethrown after reporting. A failing commitOutput after the flag is
            // set gives z true and a 15 s back-off instead.
            boolean z = true;
            if (!zArr[0] && !(e2 instanceof RuntimeException)) {
                z = false;
            }
            ((Handler) this.handler).post(new ResultListTask(2, this, str, z));
            if (!z) {
                throw e2;
            }
            transferSession.waiting = true;
            try {
                Thread.sleep(15000L);
            } catch (InterruptedException unused3) {
            }
            transferSession.waiting = false;
            return;
        }
        ((PcClient) this.client).acknowledge(pcEntry.host, pcEntry.port, pcEntry.token, transferRequest.id);
        // Converts nanoseconds to milliseconds; for example, 2,500,000,000 ns becomes 2500 ms.
        long nanoTime2 = (System.nanoTime() - nanoTime) / 1000000;
        ((Handler) this.handler).post(new CompleteDispatch(this, str, (Uri) holder.uri, holder, nanoTime2, received));
    }

    /**
     * Wraps the code and payload in a DispatchTask and runs it on the executor given to the second
     * constructor.
     */
    public final void report(int i, Serializable serializable) {
        DispatchTask task = new DispatchTask(this, i, serializable, 0);
        ((Executor) this.client).execute(task);
    }

    /**
     * Detaches every worker and cancels its Call but does not interrupt threads; a worker that is
     * sleeping finishes its sleep and then sees isCurrent false.
     */
    public final synchronized void stopAll() {
        this.running = false;
        for (TransferSession transferSession : (Collection<TransferSession>) ((HashMap) this.sessions).values()) {
            transferSession.thread = null;
            Call call = transferSession.call;
            if (call != null) {
                call.cancel();
            }
        }
        ((HashMap) this.sessions).clear();
    }

    /**
     * Syncs first, then interrupts only sessions marked waiting, so back-off sleeps end early
     * while active downloads are left running.
     */
    public final synchronized void refresh() {
        syncSessions();
        for (TransferSession transferSession : (Collection<TransferSession>) ((HashMap) this.sessions).values()) {
            if (transferSession.thread != null && transferSession.waiting) {
                transferSession.thread.interrupt();
            }
        }
    }

    /**
     * Not synchronized itself; it must run under the instance monitor, as it does from refresh,
     * because it changes sessions.
     */
    public final void syncSessions() {
        if (!this.running) {
            return;
        }
        List<PcEntry> entries = ((PcStore) this.store).getPcs();
        Iterator i = ((HashMap) this.sessions).entrySet().iterator();
        while (i.hasNext()) {
            TransferSession transferSession = (TransferSession) ((Map.Entry) i.next()).getValue();
            boolean z = false;
            // A linear scan per session; a PC missing from the store's list means its session is
            // torn down.
            for (PcEntry pcEntry : entries) {
                if (pcEntry.id.equals(transferSession.id)) {
                    z = true;
                }
            }
            if (!z) {
                transferSession.thread = null;
                Call call = transferSession.call;
                if (call != null) {
                    call.cancel();
                }
                // Removal goes through the iterator so the map can be changed during iteration.
                i.remove();
            }
        }
        for (PcEntry pcEntry2 : entries) {
            if (!((HashMap) this.sessions).containsKey(pcEntry2.id)) {
                TransferSession transferSession2 = new TransferSession(pcEntry2.id);
                // Each new PC gets a daemon thread named after its id, running DispatchRunnable
                // kind 11 for its session. Daemon threads do not keep the process alive.
                Thread thread = new Thread(new DispatchRunnable(this, 11, transferSession2), "snapbeam-receive-" + pcEntry2.id);
                thread.setDaemon(true);
                // thread is set and the session stored before start, so isCurrent already holds
                // when the new thread begins.
                transferSession2.thread = thread;
                ((HashMap) this.sessions).put(pcEntry2.id, transferSession2);
                thread.start();
            }
        }
    }

    /**
     * Profile-side constructor: client, store, handler, listener and manager take the executor,
     * callback, string, file and version bytes instead of the receive collaborators.
     */
    public ReceiverManager(AssetManager assetManager, Executor executor, ReceiverCallback receiverCallback, String str, File file) {
        byte[] bArr;
        this.running = false;
        this.client = executor;
        this.store = receiverCallback;
        this.handler = str;
        this.listener = file;
        int i = Build.VERSION.SDK_INT;
        // Picks the ProfileWriter version array for the running SDK; for example, SDK 29 gives
        // VERSION_P. SDK levels below 24 or above 34 get null.
        if (i <= 34) {
            switch (i) {
                case 24:
                case 25:
                    bArr = ProfileWriter.VERSION_N;
                    break;
                case 26:
                    bArr = ProfileWriter.VERSION_O;
                    break;
                case 27:
                    bArr = ProfileWriter.VERSION_O_MR1;
                    break;
                case 28:
                case 29:
                case 30:
                    bArr = ProfileWriter.VERSION_P;
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                    bArr = ProfileWriter.VERSION_S;
                    break;
                default:
                    bArr = null;
                    break;
            }
        } else {
            bArr = null;
        }
        this.manager = bArr;
    }
}
