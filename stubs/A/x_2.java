// Compile-only stand-in for a camera library internal; no logic.
package A;
public final class x_2 {
    public java.util.List K;
}
