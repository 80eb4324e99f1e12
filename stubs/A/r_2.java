// Compile-only stand-in for a camera library internal; no logic.
package A;
public final class r_2 {
    public z.N_2 b(e_2 e) throws z.K_2 { return null; }
    public androidx.fragment.app.w_2 c(e_2 e) throws z.K_2 { return null; }
}
