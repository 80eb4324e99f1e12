// Compile-only stand-in for a camera library internal; no logic.
package L;
public final class a_2 {
}
