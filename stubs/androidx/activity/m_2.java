// Compile-only stand-in for an activity library internal; no logic.
package androidx.activity;
public class m_2 {
    public static int W;
    public w0.a_2 G_3;
}
