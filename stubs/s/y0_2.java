// Compile-only stand-in for a camera library internal; no logic.
package s;
public final class y0_2 {
    public void a(c0.i c, boolean z) {}
}
