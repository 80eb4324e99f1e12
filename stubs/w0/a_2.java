// Compile-only stand-in for a camera library internal; no logic.
package w0;
public interface a_2 {
    void a(Object o);
}
