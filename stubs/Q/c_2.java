// Compile-only stand-in for a camera library internal; no logic.
package Q;
public final class c_2 {
}
