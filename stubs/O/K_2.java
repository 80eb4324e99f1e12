// Compile-only stand-in for a camera library internal; no logic.
package O;
public final class K_2 {
    public K_2(Object a, Object b, Object c) {}
}
