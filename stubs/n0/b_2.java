// Stand-in for AndroidX's colour lookup: hands on to Context.getColor.
package n0;

import android.content.Context;

public final class b_2 {
    public static int a(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
