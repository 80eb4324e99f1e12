// Compile-only stand-in for a camera library internal; no logic.
package F;
public final class j_2 {
    public static void p(String t, String m) {}
    public static void q(String t, String m) {}
    public static void r(String t, String m, Throwable e) {}
}
