// Compile-only stand-in for a camera library internal; no logic.
package z;
public final class Y_2 implements B.b0_2 {
}
