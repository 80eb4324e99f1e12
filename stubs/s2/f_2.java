// Stand-in for OkHttp's interceptor Chain: wraps an okhttp3.Interceptor.Chain.
package s2;

import java.io.IOException;

public final class f_2 {
    public final okhttp3.Interceptor.Chain real;
    public final A.n_2 e;

    public f_2(okhttp3.Interceptor.Chain real) {
        this.real = real;
        e = new A.n_2(real.request());
    }

    /** Like OkHttp's Kotlin proceed, declares no IOException but passes it on unchanged. */
    public n2.u_2 b(A.n_2 request) {
        try {
            return new n2.u_2(real.proceed(request.real));
        } catch (IOException e) {
            throw f_2.<RuntimeException>rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> T rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
