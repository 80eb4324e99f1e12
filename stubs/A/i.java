// Compile-only stand-in for a camera library internal; no logic.
package A;
public final class i {
    public i(Object a, int k, Object b) {}
}
