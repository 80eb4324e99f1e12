// Compile-only stand-in for a camera library internal; no logic.
package B;
public interface a0_2 {
    void e(b0_2 b);
}
