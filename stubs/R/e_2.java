// Compile-only stand-in for a camera library internal; no logic.
package R;
public final class e_2 extends Exception {
}
