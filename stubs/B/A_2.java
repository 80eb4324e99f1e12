// Compile-only stand-in for a camera library internal; no logic.
package B;
public final class A_2 implements Runnable {
    public A_2(int i, Object o) {}
    public void run() {}
}
