// Stand-in for AndroidX's notification manager: hands on to android.app.NotificationManager.
package m0;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class t_2 {
    public final NotificationManager manager;

    public t_2(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void a(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
