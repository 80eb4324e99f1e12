// Stand-in for CameraX's camera provider: plain camera stand-in.
package androidx.camera.lifecycle;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class c_2 {
    public final Object a = new Object();
    public Object c;
    public final List<Object> bound = new ArrayList<>();
    public z.w_2 analyzer;
    public final z.j0_2 zoomState = new z.j0_2();

    /**
     * Each call builds a new provider, unlike CameraX, whose provider is one instance per process.
     */
    public static Future<c_2> getInstance(Context context) {
        return CompletableFuture.completedFuture(new c_2());
    }

    /**
     * Only records the use cases and remembers the last analyzer; no lifecycle owner or camera
     * selector is taken, and no camera is opened.
     */
    public void bindToLifecycle(Object... useCases) {
        for (Object useCase : useCases) {
            bound.add(useCase);
            if (useCase instanceof z.w_2) analyzer = (z.w_2) useCase;
        }
    }

    public void unbindAll() {
        bound.clear();
        analyzer = null;
    }

    /**
     * Out-of-range ratios are clamped here, whereas CameraX leaves the zoom unchanged and fails
     * the returned future.
     */
    public void setZoomRatio(float ratio) {
        zoomState.ratio = Math.max(zoomState.min, Math.min(zoomState.max, ratio));
    }
}
