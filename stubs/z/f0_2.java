// Compile-only stand-in for a camera library internal; no logic.
package z;
public final class f0_2 {
    public android.util.Size b;
    public void b(android.view.Surface s, Object e, Object l) {}
}
