// Stand-in for Okio's BufferedSource: wraps an okio.BufferedSource.
package A2;

import java.io.InputStream;

public final class q_2 {
    public final okio.BufferedSource real;

    public q_2(okio.BufferedSource real) {
        this.real = real;
    }

    public InputStream C() {
        return real.inputStream();
    }
}
