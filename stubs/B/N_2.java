// Compile-only stand-in for a camera library internal; no logic.
package B;
public final class N_2 {
    public static java.util.concurrent.atomic.AtomicInteger m;
    public static java.util.concurrent.atomic.AtomicInteger n;
    public Object a;
    public int b;
    public boolean c;
    public java.util.concurrent.Future e;
    public void e(int i, int j, String s) {}
}
