// Compile-only stand-in for a camera library internal; no logic.
package c0;
public final class i {
    public java.util.concurrent.Future b;
    public void a(Runnable r, Object e) {}
    public void b(Object o) {}
    public void c(Throwable t) {}
}
