// Stand-in for AppCompat's alert parameters: the fields i1.b_2 hands on.
package g;

import android.content.Context;

public final class b_2 {
    public final Context a;
    public CharSequence d, f;

    public b_2(Context a) {
        this.a = a;
    }
}
