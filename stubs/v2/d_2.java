// Stand-in for AndroidX's permission and thread helpers: hands on to Context.checkSelfPermission.
package v2;

import android.content.Context;

public final class d_2 {
    public static int g(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void f() {
    }
}
