// Compile-only stand-in for a camera library internal; no logic.
package F;
public final class f_2 {
}
