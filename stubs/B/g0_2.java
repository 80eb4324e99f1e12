// Compile-only stand-in for a camera library internal; no logic.
package B;
public final class g0_2 {
    public Object a;
}
