// Stand-in for AndroidX's main-thread check: a no-op here.
package v2;

public final class d_2 {
    public static void f() {
    }
}
