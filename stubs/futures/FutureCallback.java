// Compile-only stand-in for a camera library internal (future callback); no logic.
package futures;
public interface FutureCallback {
    void onSuccess(Object result);
    void onFailure(Throwable error);
}
