// Stand-in for ZXing's PlanarYUVLuminanceSource: wraps the real one over the whole frame.
package y1;

public final class h {
    public final com.google.zxing.PlanarYUVLuminanceSource real;

    public h(byte[] data, int dataWidth, int dataHeight, int width, int height) {
        real = new com.google.zxing.PlanarYUVLuminanceSource(data, dataWidth, dataHeight, 0, 0, width, height, false);
    }
}
