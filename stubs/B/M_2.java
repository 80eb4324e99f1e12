// Compile-only stand-in for a camera library internal; no logic.
package B;
public final class M_2 extends Exception {
    public M_2(String s, N_2 n) {}
}
