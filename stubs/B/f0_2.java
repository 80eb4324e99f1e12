// Compile-only stand-in for a camera library internal; no logic.
package B;
public final class f0_2 {
    public java.util.concurrent.atomic.AtomicBoolean G;
    public l0_2 H;
}
