// Compile-only stand-in for an activity library internal; no logic.
package androidx.activity;
public final class g_2 {
    public g_2(Object d, Object a) {}
}
