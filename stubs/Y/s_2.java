// Compile-only stand-in for a camera library internal; no logic.
package Y;
public final class s_2 {
    public z.f0_2 h;
}
