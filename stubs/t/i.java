// Compile-only stand-in for a camera library internal; no logic.
package t;
public final class i implements Runnable {
    public i(Object a, Object b, Object c, Object d, long l, int k) {}
    public void run() {}
}
