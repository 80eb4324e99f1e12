// Compile-only stand-in for a camera library internal; no logic.
package B;
public final class e0_2 implements Runnable {
    public e0_2(Object a, Object b, Object c, int i) {}
    public void run() {}
}
