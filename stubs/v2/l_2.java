// Stand-in for AndroidX's package and executor helpers: hands on to PackageManager and the main Looper.
package v2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Rational;
import java.util.concurrent.Executor;

public final class l_2 {
    public static String C(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static Executor f() {
        return new Handler(Looper.getMainLooper())::post;
    }

    public static Executor u() {
        return Runnable::run;
    }

    public static Rational n(int degrees, Rational ratio) {
        return ratio;
    }
}
