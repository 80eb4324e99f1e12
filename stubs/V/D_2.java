// Compile-only stand-in for a camera library internal; no logic.
package V;
public final class D_2 {
    public java.util.Set l;
    public java.util.Set m;
}
