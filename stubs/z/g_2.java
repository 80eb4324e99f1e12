// Compile-only stand-in for a camera library internal; no logic.
package z;
public final class g_2 {
    public g_2(Object o) {}
}
