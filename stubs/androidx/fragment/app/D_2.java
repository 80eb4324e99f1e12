// Compile-only stand-in for a fragment library internal; no logic.
package androidx.fragment.app;
public final class D_2 {
    public D_2 g;
    public D_2 h_2;
    public boolean a;
    public void c() {}
    public void w(boolean z) {}
    public void J() {}
}
