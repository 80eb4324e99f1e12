// Stand-in for AndroidX's notification builder: hands on to android.app.Notification.Builder.
package m0;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public final class h {
    public final Context context;
    public final String channel;
    public final Notification n = new Notification();
    public CharSequence e, f;
    public PendingIntent g;
    public d0.e_2 style;
    public int flags;

    public h(Context context, String channel) {
        this.context = context;
        this.channel = channel;
    }

    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void d(d0.e_2 style) {
        this.style = style;
    }

    public void c(int flag) {
        flags |= flag;
    }

    public Notification a() {
        // Channels start at API 26.
        Notification.Builder builder = (Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, channel) : new Notification.Builder(context))
                .setSmallIcon(n.icon).setContentTitle(e).setContentText(f).setContentIntent(g);
        if (style != null) builder.setStyle(new Notification.BigTextStyle().bigText(style.I));
        Notification built = builder.build();
        built.flags |= flags;
        return built;
    }
}
