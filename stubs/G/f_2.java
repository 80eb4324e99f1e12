// Compile-only stand-in for a camera library internal; no logic.
package G;
public final class f_2 implements Runnable {
    public f_2(Object a, int i, Object b) {}
    public void run() {}
}
