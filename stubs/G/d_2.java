// Compile-only stand-in for a camera library internal; no logic.
package G;
public final class d_2 {
    public static d_2 b(Object o) { return null; }
    public void a(Runnable r, Object e) {}
}
