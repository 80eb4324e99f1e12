// Compile-only stand-in for a camera library internal; no logic.
package z;
public final class r_2 {
    public static r_2 d, e, f, g, h, i;
}
