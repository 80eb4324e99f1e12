// Compile-only stand-in for a camera library internal; no logic.
package O;
public final class C_2 {
    public java.util.concurrent.Executor c;
    public double X;
}
