// Compile-only stand-in for a camera library internal; no logic.
package x1;
public interface a_2 {
}
