// Stand-in for ZXing's BinaryBitmap: wraps com.google.zxing.BinaryBitmap.
package y1;

public final class b_2 {
    public final com.google.zxing.BinaryBitmap real;

    public b_2(C1.f_2 binarizer) {
        real = new com.google.zxing.BinaryBitmap(binarizer.real);
    }
}
