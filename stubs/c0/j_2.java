// Compile-only stand-in for a camera library internal; no logic.
package c0;
public interface j_2 {
    Object r(i c);
}
