// Stand-in for OkHttp's RealCall: wraps an okhttp3.Call.
package r2;

import java.io.IOException;

public final class h {
    public final okhttp3.Call real;

    public h(n2.p_2 client, A.n_2 request, boolean webSocket) {
        real = client.real.newCall(request.real);
    }

    public n2.u_2 d() throws IOException {
        return new n2.u_2(real.execute());
    }

    // Safe from another thread: a blocked d() then throws IOException.
    public void cancel() {
        real.cancel();
    }
}
