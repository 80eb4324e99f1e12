// Compile-only stand-in for a camera library internal; no logic.
package A;
public final class e_2 {
    public s_2 a;
}
