// Compile-only stand-in for a camera library internal; no logic.
package z;
public final class K_2 extends Exception {
    public K_2(String s, Throwable t) {}
}
