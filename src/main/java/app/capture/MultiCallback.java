/*
 * Bundles several callbacks into one class: the constructor stores a kind code and two objects,
 * and each callback method switches on kind to cast them and do one job. onBitmapReady shows a
 * loaded thumbnail only if the view is still waiting for that same item, e forwards to a stored
 * listener, f turns a list of surfaces into a result or an error, and r starts asynchronous work
 * for a completer and returns a label for it. Each method handles only some kinds itself and sends
 * the rest to its default branch, so an instance's kind must fit the method that gets called.
 */
package app.capture;

import A.j_2;
import A.k_2;
import A.p_2;

import B.M_2;
import B.N_2;
import B.a0_2;
import B.b0_2;
import B.e0_2;
import B.w0_2;

import O.K_2;
import O.P_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.snapbeam.app.MainActivity;

import app.files.TransferRecord;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import s.B0_2;
import s.F_2;
import s.G_2;
import s.t0_2;

import z.Y_2;
import z.f0_2;
import z.j0_2;

// Several callbacks in one class; kind selects which one runs.
public final class MultiCallback implements a0_2, c0.j_2, G.a_2 {
    /**
     * Selects the branch in each callback method; the same value can lead to different work in
     * onBitmapReady, e and r.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;

    /**
     * The arguments come in the order primary, kind, secondary, which differs from the field
     * order.
     */
    public MultiCallback(Object obj, int i, Object obj2) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    /**
     * Every branch ignores a null bitmap, so a failed load leaves the view unchanged.
     */
    public void onBitmapReady(Bitmap bitmap) {
        Object obj = this.secondary;
        Object obj2 = this.primary;
        switch (this.kind) {
            case 2:
                if (bitmap != null) {
                    TransferRecord transferRecord = (TransferRecord) obj2;
                    ImageView imageView = (ImageView) obj;
                    // The view may have been recycled for another item meanwhile.
                    if (transferRecord.uri.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                        return;
                    }
                    return;
                }
                return;
            default:
                MainActivity mainActivity = (MainActivity) obj2;
                if (bitmap != null) {
                    String str = (String) obj;
                    // Compares with lastThumbUri so only the latest requested thumbnail is shown;
                    // a slower, older load is dropped, and the placeholder is hidden only when an
                    // image is set.
                    if (str.equals(mainActivity.lastThumbUri)) {
                        mainActivity.thumbnailView.setImageBitmap(bitmap);
                        mainActivity.thumbnailView.setVisibility(View.VISIBLE);
                        mainActivity.thumbnailPlaceholder.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public void e(b0_2 source) {
        switch (this.kind) {
            case 0:
                k_2 holder = (k_2) this.primary;
                a0_2 listener = (a0_2) this.secondary;
                holder.getClass();
                listener.e(holder);
                return;
            default:
                Y_2 handler = (Y_2) this.primary;
                a0_2 listener2 = (a0_2) this.secondary;
                handler.getClass();
                listener2.e(handler);
                return;
        }
    }

    @Override
    public x1.a_2 f(Object obj) {
        List list = (List) obj;
        t0_2 session = (t0_2) this.primary;
        session.getClass();
        F.j_2.p("SyncCaptureSessionBase", "[" + ((Object) session) + "] getSurface...done");
        // A null entry means that surface closed, and its index picks the matching entry from
        // secondary; for example, a null at index 1 reports secondary.get(1). The null check comes
        // first, then an empty list fails, and otherwise the list is wrapped by d.
        if (list.contains((Object) null)) {
            return new G.i(1, new M_2("Surface closed", (N_2) ((List) this.secondary).get(list.indexOf((Object) null))));
        } else if (list.isEmpty()) {
            return new G.i(1, new IllegalArgumentException("Unable to open capture session without surfaces"));
        } else {
            return G.g_2.d(list);
        }
    }

    @Override
    public Object r(c0.i completer) {
        switch (this.kind) {
            case 1:
                P_2 capture = (P_2) this.primary;
                capture.getClass();
                // The completer's hash code tags the stream update both in the map and in the
                // returned label, so both show the same value, for example 0x1f in hex.
                Integer valueOf = Integer.valueOf(completer.hashCode());
                w0_2 streamInfo = (w0_2) this.secondary;
                streamInfo.b.g.a.put("androidx.camera.video.VideoCapture.streamUpdate", valueOf);
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                K_2 updateListener = new K_2(atomicBoolean, completer, streamInfo);
                // The completer gets an e0_2 holding the flag, stream info and listener, run on
                // v2.l_2.f(), before the listener is registered through streamInfo.b.b.
                completer.a(new e0_2(atomicBoolean, (Object) streamInfo, (Object) updateListener, 3), v2.l_2.f());
                streamInfo.b.b(updateListener);
                return String.format("%s[0x%x]", new Object[]{"androidx.camera.video.VideoCapture.streamUpdate", Integer.valueOf(completer.hashCode())});
            case 4:
                Y.s_2 preview = (Y.s_2) this.primary;
                preview.getClass();
                F.j_2.p("TextureViewImpl", "Surface set on Preview.");
                Surface surface = (Surface) this.secondary;
                f0_2 request = preview.h;
                request.b(surface, v2.l_2.f(), new p_2(4, completer));
                return "provideSurface[request=" + preview.h + " surface=" + surface + "]";
            case 5:
                androidx.camera.lifecycle.c_2 provider = (androidx.camera.lifecycle.c_2) this.primary;
                z.o_2 cameraX = (z.o_2) this.secondary;
                // Under provider.a's lock, the future from provider.c is transformed with j_2, and
                // its outcome is forwarded to the completer by a k_2 that also holds cameraX.
                synchronized (provider.a) {
                    G.d_2 future = G.d_2.b(provider.c);
                    j_2 callback = new j_2(14, (Object) cameraX);
                    future.getClass();
                    G.d_2 transformed = G.g_2.h(future, callback, v2.l_2.f());
                    transformed.a(new G.f_2(transformed, 0, new k_2(27, completer, cameraX, false)), v2.l_2.f());
                }
                return "ProcessCameraProvider-initializeCameraX";
            case 6:
                G_2 pipeline = (G_2) this.primary;
                pipeline.getClass();
                ((B.F_2) this.secondary).b(new F_2(completer, 0));
                return "submitStillCapture";
            case 8:
                B0_2 zoomControl = (B0_2) this.primary;
                zoomControl.getClass();
                zoomControl.b.execute(new e0_2(zoomControl, completer, (j0_2) this.secondary, 15));
                return "setZoomRatio";
            case 10:
                z.o_2 cameraX2 = (z.o_2) this.primary;
                Executor executor = cameraX2.d;
                // The time is read here, before the work moves to cameraX.d, and passed to t.i
                // with the context, executor and completer.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                executor.execute(new t.i(cameraX2, (Context) this.secondary, executor, completer, elapsedRealtime, 1));
                return "CameraX initInternal";
            default:
                f0_2 request2 = (f0_2) this.primary;
                // Stores the completer in the AtomicReference so that code holding that reference
                // can reach it later.
                request2.getClass();
                ((AtomicReference) this.secondary).set(completer);
                return "SurfaceRequest-surface-recreation(" + request2.hashCode() + ")";
        }
    }
}
