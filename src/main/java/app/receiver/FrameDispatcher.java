/*
 * Posts the runnable as a frame callback on the calling thread's Choreographer, so it runs at the
 * next display frame.
 */
package app.receiver;

import android.view.Choreographer;

public abstract class FrameDispatcher {
    public static void postFrame(Runnable runnable) {
        Choreographer.getInstance().postFrameCallback(new FrameCallbackAdapter(runnable));
    }
}
