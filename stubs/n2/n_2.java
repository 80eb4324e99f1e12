// Stand-in for OkHttp's MediaType: wraps an okhttp3.MediaType.
package n2;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

public final class n_2 {
    public static final Pattern c = Pattern.compile("([^/\\s;]+)/([^/\\s;]+)");
    public final okhttp3.MediaType real;

    public n_2(okhttp3.MediaType real) {
        this.real = real;
    }

    public Charset a(Charset fallback) {
        return real.charset(fallback);
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
