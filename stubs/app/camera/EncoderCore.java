// Compile-only stand-in for a camera library internal (encoder state); no logic.
package app.camera;
public final class EncoderCore {
    public Object state;
    public String tag;
    public final Object lock = new Object();
    public MultiCallback callback;
    public java.util.concurrent.Executor callbackExecutor;
    public void notifyError(int code, String message, Throwable error) {}
}
