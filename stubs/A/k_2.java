// Compile-only stand-in for a camera library internal; no logic.
package A;
public final class k_2 implements B.b0_2 {
    public Object H;
    public Object I;
    public k_2(int i, Object a, Object b, boolean z) {}
}
