// Compile-only stand-in for a camera library internal; no logic.
package B;
public final class K_2 {
    public K_2 G_3;
    public Object b;
}
