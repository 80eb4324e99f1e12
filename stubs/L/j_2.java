// Compile-only stand-in for a camera library internal; no logic.
package L;
public final class j_2 {
    public j_2(Object a, Object b, Object c, int i) {}
}
