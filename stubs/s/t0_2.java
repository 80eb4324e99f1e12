// Compile-only stand-in for a camera library internal; no logic.
package s;
public final class t0_2 {
}
