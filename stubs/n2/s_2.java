// Stand-in for OkHttp's RequestBody: A.m_2 hands it on as an okhttp3.RequestBody.
package n2;

import java.io.IOException;

public abstract class s_2 {
    public abstract long c();

    public abstract n_2 d();

    public abstract void m(A2.p_2 sink) throws IOException;

    // Throws IllegalArgumentException for a malformed type.
    public static n_2 h(String type) {
        return new n_2(okhttp3.MediaType.get(type));
    }
}
