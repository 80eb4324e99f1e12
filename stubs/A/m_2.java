// Stand-in for OkHttp's Request.Builder: hands on to okhttp3.Request.Builder.
package A;

import java.io.IOException;

public final class m_2 {
    public final okhttp3.Request.Builder real;

    public m_2(int unused) {
        this(new okhttp3.Request.Builder());
    }

    public m_2(okhttp3.Request.Builder real) {
        this.real = real;
    }

    public void w(String url) {
        real.url(url);
    }

    public void m(String name, String value) {
        real.header(name, value);
    }

    public void n(String method, final n2.s_2 body) {
        real.method(method, body == null ? null : new okhttp3.RequestBody() {
            @Override
            public okhttp3.MediaType contentType() {
                n2.n_2 type = body.d();
                return type == null ? null : type.real;
            }

            @Override
            public long contentLength() {
                return body.c();
            }

            @Override
            public void writeTo(okio.BufferedSink sink) throws IOException {
                body.m(new A2.p_2(sink));
            }
        });
    }

    public n_2 a() {
        return new n_2(real.build());
    }
}
