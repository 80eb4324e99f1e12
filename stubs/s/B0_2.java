// Compile-only stand-in for a camera library internal; no logic.
package s;
public final class B0_2 {
    public java.util.concurrent.Executor b;
}
