// Compile-only stand-in for a camera library internal; no logic.
package A;
public final class j_2 {
    public j_2(int i, Object o) {}
}
