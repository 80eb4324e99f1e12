// Compile-only stand-in for a camera library internal; no logic.
package A;
public final class s_2 {
    public Object a;
    public u_2 f;
}
