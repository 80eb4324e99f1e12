// Compile-only stand-in for a camera library internal; no logic.
package z;
public final class N_2 {
}
