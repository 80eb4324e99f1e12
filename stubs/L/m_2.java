// Compile-only stand-in for a camera library internal; no logic.
package L;
public final class m_2 {
    public static Object t;
    public java.util.HashMap b;
    public int i;
    public void c() {}
    public void d(boolean z) {}
}
