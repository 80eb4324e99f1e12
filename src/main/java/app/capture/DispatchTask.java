/*
 * Packs many small jobs into one Runnable: the constructor stores a kind code, a target and an
 * argument, and run() switches on the kind, casts both objects and performs that kind's job. Kind
 * 0 processes a capture input and posts its outcome as a new DispatchTask of kind 1, 2 or 3
 * through the executor from v2.l_2.u(). Kind 2 in turn schedules kind 5, which renames the saved
 * photo, builds a rotated thumbnail and then either queues the photo for upload or copies it into
 * an outbox. The other kinds each do one short step, mostly adding or removing listeners or
 * passing a value or error to the argument.
 */
package app.capture;

import A.e_2;
import A.f_2;
import A.k_2;
import A.r_2;
import A.s_2;
import A.u_2;
import A.x_2;
import A.y_2;

import B.A_2;
import B.f0_2;
import B.g0_2;
import B.l0_2;
import B.v0_2;
import B.w0_2;

import O.C_2;
import O.P_2;
import O.T_2;
import O.Z_2;

import V.D_2;
import V.E_2;

import app.camera.DispatchRunnable;
import app.files.ResultListTask;
import app.files.UploadItem;
import app.media.SavedFile;

import app.storage.FileSaveCallback;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.profileinstaller.ProfileInstallerInitializer;

import com.snapbeam.app.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import z.K_2;
import z.N_2;

// Several runnables in one class; kind selects which one runs.
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(); any value other than 0 to 27 falls to the default branch, which
     * removes an observer from a map.
     */
    public final int kind;
    /**
     * Receiver of the job; its runtime type must match the cast in the chosen branch, or run()
     * throws ClassCastException.
     */
    public final Object target;
    /**
     * Payload of the job, cast per kind like target; several branches pass it on without a null
     * check.
     */
    public final Object argument;

    /**
     * Takes target first, kind second and argument third, which differs from the field order; kind
     * 0 builds its follow-up tasks in this (request, kind, outcome) order.
     */
    public DispatchTask(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        // Used only by kind 5, where it ends up holding the thumbnail, or null when decoding
        // fails.
        Bitmap bitmap = null;
        switch (this.kind) {
            case 0:
                r_2 processor = (r_2) this.target;
                processor.getClass();
                e_2 input = (e_2) this.argument;
                // The request is taken from the input before processing so that every outcome,
                // including each failure, is routed back to the same request.
                s_2 request = input.a;
                try {
                    // A null request.a selects processor.b, whose result goes to kind 1; otherwise
                    // processor.c runs and its output goes to kind 2.
                    if (request.a == null) {
                        N_2 result = processor.b(input);
                        // The result is not delivered here but posted as a kind 1 task through the
                        // executor from v2.l_2.u(), so delivery runs on that executor and not on
                        // the processing thread.
                        v2.l_2.u().execute(new DispatchTask((Object) request, 1, (Object) result));
                        return;
                    }
                    androidx.fragment.app.w_2 output = processor.c(input);
                    v2.l_2.u().execute(new DispatchTask((Object) request, 2, (Object) output));
                    return;
                } catch (K_2 e) {
                    v2.l_2.u().execute(new DispatchTask((Object) request, 3, (Object) e));
                    return;
                } catch (OutOfMemoryError e) {
                    K_2 failure = new K_2("Processing failed due to low memory.", e);
                    v2.l_2.u().execute(new DispatchTask((Object) request, 3, (Object) failure));
                    return;
                } catch (RuntimeException e) {
                    K_2 failure = new K_2("Processing failed.", e);
                    v2.l_2.u().execute(new DispatchTask((Object) request, 3, (Object) failure));
                    return;
                }
            case 1:
                s_2 request1 = (s_2) this.target;
                u_2 callback1 = request1.f;
                callback1.getClass();
                v2.d_2.f();
                // When callback.g is true the outcome is dropped without any call to the listener.
                if (!callback1.g) {
                    z.c_2.k("onImageCaptured() must be called before onFinalResult()", callback1.c.b.isDone());
                    callback1.a();
                    f_2 listener1 = callback1.a;
                    listener1.getClass();
                    // The listener's own executor, listener.b, runs the delivery, so the result
                    // reaches it on that executor rather than the current one.
                    listener1.b.execute(new y_2(listener1, (N_2) this.argument, 1));
                    return;
                }
                return;
            case 2:
                s_2 request2 = (s_2) this.target;
                u_2 callback2 = request2.f;
                callback2.getClass();
                v2.d_2.f();
                if (!callback2.g) {
                    z.c_2.k("onImageCaptured() must be called before onFinalResult()", callback2.c.b.isDone());
                    callback2.a();
                    f_2 listener2 = callback2.a;
                    listener2.getClass();
                    // Instead of a y_2, the output goes to kind 5 of this class, so the file
                    // rename and thumbnail work run on the listener's executor.
                    listener2.b.execute(new DispatchTask((Object) listener2, 5, (Object) (androidx.fragment.app.w_2) this.argument));
                    return;
                }
                return;
            case 3:
                s_2 request3 = (s_2) this.target;
                u_2 callback3 = request3.f;
                callback3.getClass();
                v2.d_2.f();
                if (!callback3.g) {
                    z.c_2.k("onImageCaptured() must be called before onFinalResult()", callback3.c.b.isDone());
                    callback3.a();
                    v2.d_2.f();
                    f_2 listener3 = callback3.a;
                    listener3.getClass();
                    // The error is delivered through a y_2 whose last argument is 0, while kind 1
                    // passes 1 with a result.
                    listener3.b.execute(new y_2(listener3, (K_2) this.argument, 0));
                    return;
                }
                return;
            case 4:
                x_2 manager = (x_2) this.target;
                // Drops the argument from manager.K.
                manager.K.remove((u_2) this.argument);
                return;
            case 5:
                f_2 listener5 = (f_2) this.target;
                FileSaveCallback saveCallback = listener5.c;
                // Both the save callback and the output must be non-null, or NullPointerException
                // ends the task before any file is touched.
                Objects.requireNonNull(saveCallback);
                Objects.requireNonNull((androidx.fragment.app.w_2) this.argument);
                File file = (File) saveCallback.source;
                File file2 = (File) saveCallback.destination;
                // The photo is moved from source to destination by rename; if renameTo returns
                // false nothing else happens: no thumbnail, no upload and no UI post, and the
                // source file stays where it was.
                boolean renamed = file.renameTo(file2);
                if (renamed) {
                    boolean savedToOutbox = false;
                    MainActivity mainActivity = (MainActivity) saveCallback.activity;
                    try {
                        // Downsample while the shorter side stays at least 160 px.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode fills outWidth and outHeight without allocating
                        // pixels; if the file cannot be decoded they are -1, the loop below never
                        // runs and sampleSize stays 1.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(file2.getAbsolutePath(), options);
                        int sampleSize = 1;
                        // Example: a 4000x3000 photo has a shorter side of 3000; 1500, 750, 375
                        // and 187 all pass and 93 fails, so sampleSize becomes 16 and the
                        // thumbnail is about 250x188.
                        while (Math.min(options.outWidth, options.outHeight) / (sampleSize * 2) >= 160) {
                            sampleSize *= 2;
                        }
                        BitmapFactory.Options options2 = new BitmapFactory.Options();
                        options2.inSampleSize = sampleSize;
                        // The result can be null for a file the decoder cannot read, which skips
                        // the rotation step.
                        bitmap = BitmapFactory.decodeFile(file2.getAbsolutePath(), options2);
                        if (bitmap != null) {
                            // Apply the EXIF orientation to the thumbnail.
                            int orientation = new ExifInterface(file2.getAbsolutePath()).getAttributeInt("Orientation", 1);
                            // Maps EXIF orientation 3 to 180°, 6 to 90°, 8 to 270° and every other
                            // value, including the default 1, to 0° so no rotation is applied.
                            int degrees = 180;
                            if (orientation != 3) {
                                if (orientation == 6) {
                                    degrees = 90;
                                } else {
                                    degrees = orientation != 8 ? 0 : 270;
                                }
                            }
                            if (degrees != 0) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(degrees);
                                // Rotating by 90 or 270 swaps the bitmap's width and height; the
                                // final true enables filtering while the new bitmap is drawn.
                                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                bitmap = rotated;
                            }
                        }
                    } catch (Exception e) {
                        // A failure while decoding or reading EXIF loses only the thumbnail; the
                        // save goes on and the null bitmap is passed on below.
                        bitmap = null;
                    }
                    // The auto_send preference counts as true when unset, so photos are queued for
                    // upload unless it is stored as false.
                    if (((SharedPreferences) mainActivity.settingsStore.prefs).getBoolean("auto_send", true)) {
                        // Queues the renamed file as image/jpeg, then posts a DispatchRunnable of
                        // kind 10 with the thumbnail to the main handler.
                        mainActivity.uploadQueue.enqueue(UploadItem.fromFile(file2, "image/jpeg"));
                        mainActivity.mainHandler.post(new DispatchRunnable(saveCallback, 10, bitmap));
                    } else {
                        // Copy the photo into the outbox; the copy is dropped if it fails.
                        try {
                            SavedFile outboxFile = mainActivity.mediaSaver.createOutput(file2.getName(), "image/jpeg");
                            boolean copied = false;
                            try {
                                FileInputStream fileInputStream = new FileInputStream(file2);
                                try {
                                    // Copies in 131072-byte (128 KiB) chunks until read returns -1
                                    // at the end of the file.
                                    byte[] buffer = new byte[131072];
                                    OutputStream os = (OutputStream) outboxFile.value;
                                    while (true) {
                                        int read = fileInputStream.read(buffer);
                                        if (read != -1) {
                                            os.write(buffer, 0, read);
                                        } else {
                                            break;
                                        }
                                    }
                                } catch (Throwable th5) {
                                    // On a copy failure the input stream is closed, any close
                                    // error is attached as suppressed, and the original error is
                                    // rethrown to the catch below.
                                    try {
                                        fileInputStream.close();
                                    } catch (Throwable th7) {
                                        th5.addSuppressed(th7);
                                    }
                                    throw th5;
                                }
                                fileInputStream.close();
                                copied = true;
                            } catch (Exception e2) {
                                // The partly written output is handed to discardOutput and copied
                                // stays false, so the renamed file is kept.
                                mainActivity.mediaSaver.discardOutput(outboxFile);
                            }
                            // The original is deleted only after a successful commit, and
                            // savedToOutbox is set only then. If createOutput throws, the
                            // photo stays in place and savedToOutbox is false.
                            if (copied) {
                                mainActivity.mediaSaver.commitOutput(outboxFile);
                                file2.delete();
                                savedToOutbox = true;
                            }
                        } catch (Exception e3) {
                        }
                        // Posted in every branch without auto send, even when createOutput threw,
                        // so the UI always gets the thumbnail and whether the photo reached the
                        // outbox.
                        mainActivity.mainHandler.post(new ResultListTask(1, saveCallback, bitmap, savedToOutbox));
                    }
                }
                return;
            case 6:
                l0_2 observer = (l0_2) this.argument;
                B.K_2 holder = (B.K_2) this.target;
                holder.getClass();
                try {
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    // Passes holder.G_3.b to observer.b; the catch sends an ExecutionException or
                    // InterruptedException to observer.a instead.
                    observer.b(holder.G_3.b);
                    return;
                } catch (ExecutionException | InterruptedException e4) {
                    observer.a(e4);
                    return;
                }
            case 7:
                B.N_2 deferrableSurface = (B.N_2) this.target;
                String stackTrace = (String) this.argument;
                deferrableSurface.getClass();
                try {
                    // Waits on deferrableSurface.e; only when get() returns normally is counter n
                    // decremented and e(...) called with the new count, the value of m and a
                    // termination message.
                    deferrableSurface.e.get();
                    deferrableSurface.e(B.N_2.n.decrementAndGet(), B.N_2.m.get(), "Surface terminated");
                    return;
                } catch (Exception e5) {
                    // Any failure from get() is logged with the stack trace string carried as the
                    // argument, then rethrown as IllegalArgumentException reporting c and b, which
                    // are read under lock a.
                    F.j_2.q("DeferrableSurface", "Unexpected surface termination for " + ((Object) deferrableSurface) + "\nStack Trace:\n" + stackTrace);
                    synchronized (deferrableSurface.a) {
                        Object[] objArr = new Object[3];
                        objArr[0] = deferrableSurface;
                        objArr[1] = deferrableSurface.c;
                        objArr[2] = Integer.valueOf(deferrableSurface.b);
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", objArr), e5);
                    }
                }
            case 8:
                k_2 holder8 = (k_2) this.target;
                g0_2 value = (g0_2) ((androidx.lifecycle.z_2) holder8.H).d();
                c0.i completer8 = (c0.i) this.argument;
                // If the holder's observable has no value yet, the argument gets an
                // IllegalStateException through c; otherwise it receives value.a through b.
                if (value == null) {
                    completer8.c(new IllegalStateException("Observable has not yet been initialized with a value."));
                    return;
                } else {
                    completer8.b(value.a);
                    return;
                }
            case 9:
                androidx.lifecycle.z_2 liveData = (androidx.lifecycle.z_2) ((k_2) this.target).H;
                liveData.h((f0_2) this.argument);
                return;
            case 10:
                f0_2 observer10 = (f0_2) this.target;
                // Forwards value.a only while the observer's G flag is true, so a post that
                // arrives after the flag is cleared is ignored.
                if (observer10.G.get()) {
                    g0_2 value10 = (g0_2) this.argument;
                    value10.getClass();
                    observer10.H.b(value10.a);
                    return;
                }
                return;
            case 11:
                L.k_2 processor11 = (L.k_2) this.target;
                L.u_2 output11 = (L.u_2) this.argument;
                F.f_2 taskExecutor = processor11.c;
                A.i closeListener = new A.i(processor11, 2, output11);
                boolean closeRequested;
                // Executor and close listener are stored under output.a's lock together with a
                // read of h, so a close requested before this point is noticed and handled right
                // after by E().
                synchronized (output11.a) {
                    output11.g = taskExecutor;
                    output11.f = closeListener;
                    closeRequested = output11.h;
                }
                if (closeRequested) {
                    output11.E();
                }
                Surface surface = output11.b;
                L.m_2 renderer = processor11.a;
                // d(true) and c() run on the renderer before its map b is touched; a surface
                // already in the map keeps its entry and a new one gets L.m_2.t.
                renderer.d(true);
                renderer.c();
                HashMap map = renderer.b;
                if (!map.containsKey(surface)) {
                    map.put(surface, L.m_2.t);
                }
                // Links each output to its Surface in processor.h, after the renderer step.
                processor11.h.put(output11, surface);
                return;
            case 12:
                ((L.k_2) this.target).k.add((L.a_2) this.argument);
                return;
            case 13:
                L.k_2 processor13 = (L.k_2) this.target;
                // Counter i grows by one for each SurfaceTexture created in this branch.
                processor13.i++;
                L.m_2 renderer13 = processor13.a;
                renderer13.d(true);
                renderer13.c();
                // The texture is built on renderer.i after d(true) and c(), and its buffer size
                // comes from the width and height of surfaceRequest.b.
                SurfaceTexture surfaceTexture = new SurfaceTexture(renderer13.i);
                z.f0_2 surfaceRequest = (z.f0_2) this.argument;
                surfaceTexture.setDefaultBufferSize(surfaceRequest.b.getWidth(), surfaceRequest.b.getHeight());
                Surface surface2 = new Surface(surfaceTexture);
                L.j_2 releaseListener = new L.j_2(processor13, surfaceTexture, surface2, 0);
                // The Surface goes to the request with executor processor.c and a release listener
                // holding both texture and surface; frame callbacks then go to processor on
                // handler processor.d.
                surfaceRequest.b(surface2, processor13.c, releaseListener);
                surfaceTexture.setOnFrameAvailableListener(processor13, processor13.d);
                return;
            case 14:
                L.u_2 output14 = (L.u_2) this.target;
                // Wraps the output in z.g_2 and hands it to whatever the AtomicReference holds
                // when this task runs, not when it was built.
                output14.getClass();
                ((w0.a_2) ((AtomicReference) this.argument).get()).a(new z.g_2(output14));
                return;
            case 15:
                C_2 recorder15 = (C_2) this.target;
                // Forwards the argument in an A_2 of kind 9 to recorder.c's executor instead of
                // acting directly.
                recorder15.c.execute(new A_2(9, (V.n_2) this.argument));
                return;
            case 16:
                O.h pending = (O.h) this.target;
                pending.i.a((Z_2) this.argument);
                return;
            case 17:
                P_2 capture17 = (P_2) this.target;
                B.N_2 currentSurface = capture17.m;
                // Acts only when the argument is the same instance as capture.m, so a task for a
                // surface that has since been replaced does nothing.
                if ((B.N_2) this.argument == currentSurface) {
                    capture17.G();
                    return;
                }
                return;
            case 18:
                O.K_2 updateListener = (O.K_2) this.target;
                updateListener.getClass();
                v0_2 streamInfo = (w0_2) this.argument;
                // The update listener is removed from both streamInfo.b.e and streamInfo.f.
                streamInfo.b.e.remove(updateListener);
                streamInfo.f.remove(updateListener);
                return;
            case 19:
                ((T_2) this.target).h_2.a((Surface) this.argument);
                return;
            case 20:
                ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) this.target;
                initializer.getClass();
                // On API 28 and above the main-looper handler comes from O0.j_2.a; older versions
                // use a plain Handler.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? O0.j_2.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is 1000, so nextInt gives 0 to 999 and the delay is 5000 to
                // 5999 ms.
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new O0.g_2((Context) this.argument, 0), nextInt + 5000);
                return;
            case 21:
                k_2 holder21 = (k_2) this.target;
                holder21.getClass();
                Throwable error = (Throwable) this.argument;
                F.j_2.r("Recorder", "Error occurred after audio source started.", error);
                // Every error is logged, but only an R.e_2 is passed on to the holder's H.
                if (error instanceof R.e_2) {
                    ((w0.a_2) holder21.H).a(error);
                    return;
                }
                return;
            case 22:
                R.d_2 audioSource = (R.d_2) this.target;
                // The value of s.q_2.f(audioSource.g) selects: 0 and 1 swap in the new provider
                // through b only if it is a different instance, 2 throws AssertionError, and any
                // other value does nothing.
                switch (s.q_2.f(audioSource.g)) {
                    case 0:
                    case 1:
                        V.y_2 currentProvider = audioSource.l;
                        V.y_2 newProvider = (V.y_2) this.argument;
                        if (currentProvider != newProvider) {
                            audioSource.b(newProvider);
                            break;
                        }
                        break;
                    case 2:
                        throw new AssertionError("AudioSource is released");
                }
                return;
            case 23:
                c0.i completer23 = (c0.i) this.argument;
                R.d_2 audioSource23 = (R.d_2) this.target;
                audioSource23.getClass();
                try {
                    // In cases 0 and 1 the provider is cleared with b(null), e and d each get a(),
                    // then e() and d(3) run; case 2 skips all of this. In both cases the argument
                    // then gets b(null), and any Throwable goes to c instead.
                    switch (s.q_2.f(audioSource23.g)) {
                        case 0:
                        case 1:
                            audioSource23.b(null);
                            audioSource23.e.a();
                            audioSource23.d.a();
                            audioSource23.e();
                            audioSource23.d(3);
                            break;
                        case 2:
                            break;
                    }
                    completer23.b(null);
                    return;
                } catch (Throwable th52) {
                    completer23.c(th52);
                    return;
                }
            case 24:
                // Copies the audio source's t into field X, reached through the argument's I.
                double amplitude = ((R.d_2) this.target).t;
                ((C_2) ((k_2) this.argument).I).X = amplitude;
                return;
            case 25:
                D_2 registry25 = (D_2) this.target;
                // Kinds 25 and 26 remove the argument from the registry's l and m collections
                // respectively.
                registry25.l.remove((c0.i) this.argument);
                return;
            case 26:
                D_2 registry26 = (D_2) this.target;
                registry26.m.remove((E_2) this.argument);
                return;
            case 27:
                ((l0_2) ((Map.Entry) this.target).getKey()).b((Q.c_2) this.argument);
                return;
            // Every kind not listed above, 28 included, removes the argument from the target's map
            // G; observer.getClass() first makes a null argument throw NullPointerException.
            default:
                Map observers = ((V.y_2) this.target).G;
                l0_2 observer28 = (l0_2) this.argument;
                observer28.getClass();
                observers.remove(observer28);
                return;
        }
    }
}
