// Compile-only stand-in for a camera library internal; no logic.
package s;
public final class q_2 {
    public static int f(int i) { return 0; }
}
