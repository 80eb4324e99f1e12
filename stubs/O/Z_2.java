// Compile-only stand-in for a camera library internal; no logic.
package O;
public final class Z_2 {
}
