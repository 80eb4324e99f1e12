package app.files;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/** Handles QR codes reading. */
public final class QrCodeAnalyzer implements z.w_2 {

    public final ActivityHolder callback;
    public final y1.f_2 decoder = new y1.f_2();
    public volatile boolean scanning = true;
    public byte[] luminance = new byte[0];

    public QrCodeAnalyzer(ActivityHolder callback) {
        this.callback = callback;
        Map<y1.d_2, Object> hints = new EnumMap<>(y1.d_2.class);
        hints.put(y1.d_2.POSSIBLE_FORMATS,
                Collections.singletonList(y1.a_2.QR_CODE));
        decoder.d(hints);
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
                y.position(row * rowStride);
                y.get(luminance, row * width, width);
            }

            y1.b_2 bitmap = new y1.b_2(
                    new C1.f_2(new y1.h(luminance, width, height, width, height)));
            if (decoder.b == null) {
                decoder.d(null);
            }
            y1.k_2 result = decoder.c(bitmap);
            if (result != null && result.a != null && scanning) {
                scanning = false;
                callback.postMessage(result.a.trim());
            }
        } catch (Exception ignored) {
            // Frame didn't contain a QR now (or an unsupported image) — next frame.
        } finally {
            decoder.b();
            image.close();
        }
    }
}
