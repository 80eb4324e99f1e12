// Compile-only stand-in for a camera library internal; no logic.
package V;
public final class y_2 {
    public java.util.Map G;
}
