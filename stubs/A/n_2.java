// Stand-in for OkHttp's Request: wraps an okhttp3.Request.
package A;

public final class n_2 {
    public final okhttp3.Request real;

    public n_2(okhttp3.Request real) {
        this.real = real;
    }

    public m_2 g() {
        return new m_2(real.newBuilder());
    }
}
