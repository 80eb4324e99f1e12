// Compile-only stand-in for a camera library internal (completion signal); no logic.
package signals;
public final class Signal {
    public void fire() {}
}
