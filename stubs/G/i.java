// Compile-only stand-in for a camera library internal; no logic.
package G;
public final class i implements x1.a_2 {
    public i(int k, Object o) {}
}
