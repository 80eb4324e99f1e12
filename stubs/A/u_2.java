// Compile-only stand-in for a camera library internal; no logic.
package A;
public final class u_2 {
    public f_2 a;
    public c0.i c;
    public boolean g;
    public void a() {}
}
