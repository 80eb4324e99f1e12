// Stand-in for CameraX's use case config: plain camera stand-in (target rotation only).
package B;

public final class Z_2 {
    public int rotation = -1;

    public int v(int fallback) {
        return rotation < 0 ? fallback : rotation;
    }
}
