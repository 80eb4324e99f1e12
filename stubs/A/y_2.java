// Compile-only stand-in for a camera library internal; no logic.
package A;
public final class y_2 implements Runnable {
    public y_2(f_2 f, Object o, int i) {}
    public void run() {}
}
