// Stand-in for ZXing's HybridBinarizer: wraps com.google.zxing.common.HybridBinarizer.
package C1;

public final class f_2 {
    public final com.google.zxing.common.HybridBinarizer real;

    public f_2(y1.h source) {
        real = new com.google.zxing.common.HybridBinarizer(source.real);
    }
}
