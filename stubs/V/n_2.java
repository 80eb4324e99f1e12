// Compile-only stand-in for a camera library internal; no logic.
package V;
public final class n_2 {
}
