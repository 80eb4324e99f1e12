// Stand-in for OkHttp's OkHttpClient.Builder: the settings that n2.p_2 hands to okhttp3.OkHttpClient.Builder.
package n2;

import java.util.ArrayList;
import java.util.List;

public final class o_2 {
    public final List<m_2> c = new ArrayList<>();
    // Timeouts in ms (0 = none); connect, read and write start at OkHttp's own 10 s default.
    public int w;
    public int x = 10000;
    public int y = 10000;
    public int z = 10000;
}
