// Compile-only stand-in for a camera library internal (future helpers); no logic.
package helpers;
public final class FutureHelpers {
    public static concurrent.CallbackFuture future(Object resolver) {
        return null;
    }
    public static util.InlineExecutor directExecutor() {
        return null;
    }
}
