// Stand-in for AndroidX's back callback: compile-only.
package e2;

public class a_2 {
    public void a() {
    }
}
