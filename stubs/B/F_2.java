// Compile-only stand-in for a camera library internal; no logic.
package B;
public final class F_2 {
    public void b(Object o) {}
}
