// Compile-only stand-in for a camera library internal; no logic.
package R;
public final class d_2 {
    public d_2 d;
    public d_2 e;
    public int g;
    public V.y_2 l;
    public double t;
    public void a() {}
    public void b(V.y_2 y) {}
    public void d(int i) {}
    public void e() {}
}
