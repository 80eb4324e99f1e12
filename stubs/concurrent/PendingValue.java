// Compile-only stand-in for a camera library internal (settable future); no logic.
package concurrent;
public final class PendingValue {
    public boolean set(Object value) {
        return false;
    }
}
