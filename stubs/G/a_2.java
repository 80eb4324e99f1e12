// Compile-only stand-in for a camera library internal; no logic.
package G;
public interface a_2 {
    x1.a_2 f(Object o);
}
