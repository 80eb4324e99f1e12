/*
 * Looks for QR codes in images. Each image's first plane is packed row by row into a reused byte
 * array, binarized, and decoded by a reader restricted to QR. The first decoded text is trimmed
 * and posted to the callback once. scanning then turns false, and later images are closed without
 * decoding.
 */
package app.files;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/** Handles QR codes reading. */
public final class QrCodeAnalyzer implements z.w_2 {

    public final ActivityHolder callback;
    public final MultiFormatReader decoder = new MultiFormatReader();
    /**
     * Volatile, so a change made on another thread stops decoding. It is checked again after
     * decoding so that a result finishing later is not posted a second time.
     */
    public volatile boolean scanning = true;
    public byte[] luminance = new byte[0];

    public QrCodeAnalyzer(ActivityHolder callback) {
        this.callback = callback;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS,
                Collections.singletonList(BarcodeFormat.QR_CODE));
        decoder.setHints(hints);
    }

    @Override
    public void c(z.Z_2 image) {
        try {
            if (!scanning) return;
            x0.s_2 plane = image.b.e()[0];
            int width = image.f, height = image.g;
            int rowStride = plane.k();
            ByteBuffer y = plane.a();

            // Copy the Y plane into a packed array (strip row padding).
            // Buffer of the right size is reused; reallocate only if the size changes.
            if (luminance.length != width * height) {
                luminance = new byte[width * height];
            }
            for (int row = 0; row < height; row++) {
                // Each row starts rowStride bytes after the previous one, and only the first width
                // bytes are copied. For example, width 640 with rowStride 704 skips 64 padding
                // bytes per row.
                y.position(row * rowStride);
                y.get(luminance, row * width, width);
            }

            BinaryBitmap bitmap = new BinaryBitmap(
                    new HybridBinarizer(new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false)));
            Result result = decoder.decodeWithState(bitmap);
            if (result != null && result.getText() != null && scanning) {
                scanning = false;
                callback.postMessage(result.getText().trim());
            }
        } catch (Exception ignored) {
            // Frame didn't contain a QR now (or an unsupported image) — next frame.
        } finally {
            // reset clears the state that decodeWithState keeps in the reader between calls. Every
            // image is closed here, whether it was skipped, decoded or failed.
            decoder.reset();
            image.close();
        }
    }
}
