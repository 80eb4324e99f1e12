// Compile-only stand-in for a camera library internal; no logic.
package z;
public final class c_2 {
    public static void k(String s, boolean z) {}
    public static int O(int i) { return 0; }
}
