// Stand-in for CameraX's zoom state: plain camera stand-in.
package z;

public final class j0_2 {
    public float ratio = 1f, min = 1f, max = 8f;

    public float b() {
        return ratio;
    }
}
