// Compile-only stand-in for a camera library internal; no logic.
package s;
public final class F_2 {
    public F_2(Object o, int i) {}
}
