// Stand-in for OkHttp's Response: wraps an okhttp3.Response.
package n2;

import java.io.Closeable;

public final class u_2 implements Closeable {
    public final okhttp3.Response real;
    public final int d;
    public final v_2 g;

    public u_2(okhttp3.Response real) {
        this.real = real;
        d = real.code();
        g = real.body() == null ? null : new v_2(real.body());
    }

    public boolean F() {
        return real.isSuccessful();
    }

    @Override
    public void close() {
        if (real.body() != null) {
            real.body().close();
        }
    }
}
