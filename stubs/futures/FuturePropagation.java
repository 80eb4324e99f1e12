// Compile-only stand-in for a camera library internal (future propagation); no logic.
package futures;
public final class FuturePropagation {
    public static void propagate(boolean cancel, Object source, Object target, Object executor) {}
}
