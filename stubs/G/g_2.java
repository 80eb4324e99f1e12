// Compile-only stand-in for a camera library internal; no logic.
package G;
public final class g_2 {
    public static x1.a_2 d(Object o) { return null; }
    public static d_2 h(d_2 d, Object f, Object e) { return null; }
}
