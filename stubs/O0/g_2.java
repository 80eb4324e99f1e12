// Compile-only stand-in for a profile installer internal; no logic.
package O0;
public final class g_2 implements Runnable {
    public g_2(android.content.Context c, int i) {}
    public void run() {}
}
