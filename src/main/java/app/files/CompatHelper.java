/*
 * Static one-line wrappers that build or apply platform objects: two notification channels, a
 * camera output configuration, a short vibration, a configuration colour mode and an outward
 * canvas clip. The methods keep no state and only pass their arguments on, so they can be called
 * in any order.
 */
package app.files;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.hardware.camera2.params.OutputConfiguration;
import android.os.VibrationEffect;
import android.util.Size;

// Small static wrappers around platform API calls.
public abstract class CompatHelper {

    /**
     * The description argument becomes the channel's user-visible name; the channel id is "files",
     * at default importance.
     */
    public static NotificationChannel createFilesChannel(String description) {
        return new NotificationChannel("files", description, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * The "service" channel uses minimum importance.
     */
    public static NotificationChannel createServiceChannel(String description) {
        return new NotificationChannel("service", description, NotificationManager.IMPORTANCE_MIN);
    }

    public static OutputConfiguration createOutputConfiguration(Size size, Class surfaceClass) {
        return new OutputConfiguration(size, surfaceClass);
    }

    public static VibrationEffect createShortVibration() {
        // One 30 ms pulse at the device's default amplitude.
        return VibrationEffect.createOneShot(30L, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static void doNothing() {
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void clipCanvasOut(Canvas canvas, RectF rect) {
        // Removes the rectangle from the drawable area, so later drawing skips it.
        canvas.clipOutRect(rect);
    }
}
