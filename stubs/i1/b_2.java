// Stand-in for AppCompat's alert dialog builder: hands on to android.app.AlertDialog.Builder.
package i1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class b_2 {
    public final g.b_2 H;
    public int positiveText;
    public DialogInterface.OnClickListener positive, negative;
    public boolean hasNegative;

    public b_2(Context context) {
        H = new g.b_2(context);
    }

    public void h(int textRes, DialogInterface.OnClickListener listener) {
        positiveText = textRes;
        positive = listener;
    }

    public void g(DialogInterface.OnClickListener listener) {
        hasNegative = true;
        negative = listener;
    }

    public AlertDialog f() {
        AlertDialog.Builder builder = new AlertDialog.Builder(H.a).setTitle(H.d).setMessage(H.f);
        if (positiveText != 0) builder.setPositiveButton(positiveText, positive);
        if (hasNegative) builder.setNegativeButton(android.R.string.cancel, negative);
        return builder.show();
    }
}
