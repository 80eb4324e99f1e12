// Compile-only stand-in for a camera library internal; no logic.
package B;
public interface l0_2 {
    void a(Throwable t);
    void b(Object o);
}
