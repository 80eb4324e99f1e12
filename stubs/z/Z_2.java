// Stand-in for CameraX's analysis frame: plain camera stand-in (one luma plane).
package z;

public final class Z_2 {
    public final int f, g;
    public final Planes b;

    public Z_2(int width, int height, byte[] luma) {
        f = width;
        g = height;
        b = new Planes(new x0.s_2(width, luma));
    }

    public void close() {
    }

    public static final class Planes {
        public final x0.s_2 y;

        public Planes(x0.s_2 y) {
            this.y = y;
        }

        public x0.s_2[] e() {
            return new x0.s_2[]{y};
        }
    }
}
