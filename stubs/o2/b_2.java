// Stand-in for OkHttp's internal checks: timeout conversion and array bounds.
package o2;

import java.util.concurrent.TimeUnit;

public final class b_2 {
    public static int b(long duration, TimeUnit unit) {
        long ms = unit.toMillis(duration);
        if (duration < 0 || ms > Integer.MAX_VALUE || (ms == 0 && duration > 0)) {
            throw new IllegalArgumentException("bad timeout: " + duration + " " + unit);
        }
        return (int) ms;
    }

    public static void c(long size, long offset, long count) {
        if (offset < 0 || count < 0 || offset > size || size - offset < count) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " count=" + count);
        }
    }
}
