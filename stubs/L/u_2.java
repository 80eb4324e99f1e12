// Compile-only stand-in for a camera library internal; no logic.
package L;
public final class u_2 {
    public Object a;
    public android.view.Surface b;
    public Object f;
    public Object g;
    public boolean h;
    public void E() {}
}
