// Stand-in for OkHttp's OkHttpClient: builds a real okhttp3.OkHttpClient from an n2.o_2.
package n2;

import java.util.concurrent.TimeUnit;

public final class p_2 {
    public final o_2 settings;
    public final okhttp3.OkHttpClient real;

    public p_2(o_2 b) {
        settings = b;
        TimeUnit ms = TimeUnit.MILLISECONDS;
        okhttp3.OkHttpClient.Builder rb = new okhttp3.OkHttpClient.Builder()
                .callTimeout(b.w, ms).connectTimeout(b.x, ms).readTimeout(b.y, ms).writeTimeout(b.z, ms);
        for (final m_2 i : b.c) {
            rb.addInterceptor(chain -> i.a(new s2.f_2(chain)).real);
        }
        real = rb.build();
    }

    public o_2 a() {
        o_2 b = new o_2();
        b.c.addAll(settings.c);
        b.w = settings.w;
        b.x = settings.x;
        b.y = settings.y;
        b.z = settings.z;
        return b;
    }
}
