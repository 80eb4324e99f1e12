// Compile-only stand-in for a camera library internal; no logic.
package O;
public final class h {
    public w0.a_2 i;
}
