// Compile-only stand-in for a profile installer internal; no logic.
package O0;
public final class j_2 {
    public static android.os.Handler a(android.os.Looper l) { return null; }
}
