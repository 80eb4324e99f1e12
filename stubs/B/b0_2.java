// Compile-only stand-in for a camera library internal; no logic.
package B;
public interface b0_2 {
}
