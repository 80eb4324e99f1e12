// Compile-only stand-in for a lifecycle library internal; no logic.
package androidx.lifecycle;
public class z_2 {
    public Object d() { return null; }
    public void h(Object o) {}
}
