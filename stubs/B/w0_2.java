// Compile-only stand-in for a camera library internal; no logic.
package B;
public final class w0_2 extends v0_2 {
}
