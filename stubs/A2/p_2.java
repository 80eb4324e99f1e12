// Stand-in for Okio's BufferedSink: wraps an okio.BufferedSink.
package A2;

import java.io.IOException;

public final class p_2 {
    public final okio.BufferedSink real;

    public p_2(okio.BufferedSink real) {
        this.real = real;
    }

    public void F(byte[] bytes, int offset, int count) throws IOException {
        real.write(bytes, offset, count);
    }
}
