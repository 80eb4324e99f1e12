// Compile-only stand-in for a camera library internal (future helpers); no logic.
package futures;
public final class FutureUtils {
    public static async.ListenableResult wrap(Object future) {
        return null;
    }
}
