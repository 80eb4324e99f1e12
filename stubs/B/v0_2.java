// Compile-only stand-in for a camera library internal; no logic.
package B;
public class v0_2 {
    public java.util.HashMap a;
    public v0_2 b;
    public java.util.List e;
    public java.util.List f;
    public v0_2 g;
    public void b(Object o) {}
}
