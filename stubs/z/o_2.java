// Compile-only stand-in for a camera library internal; no logic.
package z;
public final class o_2 {
    public java.util.concurrent.Executor d;
}
