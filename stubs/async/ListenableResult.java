// Compile-only stand-in for a camera library internal (listenable future); no logic.
package async;
public final class ListenableResult {
    public void addListener(Runnable listener, Object executor) {}
}
