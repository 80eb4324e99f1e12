// Compile-only stand-in for a camera library internal (future callback runner); no logic.
package futures;
public final class CallbackRunnable implements Runnable {
    public CallbackRunnable(Object future, int kind, FutureCallback callback) {}
    @Override
    public void run() {}
}
