// Compile-only stand-in for a camera library internal; no logic.
package O;
public final class T_2 {
    public w0.a_2 h_2;
}
