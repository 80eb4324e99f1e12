// Stand-in for OkHttp's ResponseBody: wraps an okhttp3.ResponseBody.
package n2;

import java.io.IOException;

public final class v_2 {
    public final okhttp3.ResponseBody real;

    public v_2(okhttp3.ResponseBody real) {
        this.real = real;
    }

    public String H() throws IOException {
        return real.string();
    }

    public long E() {
        return real.contentLength();
    }

    public A2.q_2 G() {
        return new A2.q_2(real.source());
    }
}
