// Stand-in for OkHttp's Interceptor: n2.p_2 wraps each one as an okhttp3.Interceptor.
package n2;

import java.io.IOException;

public interface m_2 {
    u_2 a(s2.f_2 chain) throws IOException;
}
