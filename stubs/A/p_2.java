// Compile-only stand-in for a camera library internal; no logic.
package A;
public final class p_2 {
    public p_2(int i, Object o) {}
}
