// Stand-in for CameraX's photo capture: plain camera stand-in (a small solid-colour JPEG).
package z;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.util.Rational;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class J_2 {
    public final B.Z_2 f = new B.Z_2();
    public Rational q;

    public boolean z(int rotation) {
        if (f.rotation == rotation) return false;
        f.rotation = rotation;
        return true;
    }

    public void takePicture(A.f_2 listener) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        File file = (File) listener.c.source;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return;
        }
        // Like a phone's back camera, the sensor sits at 90 degrees: EXIF tells how to turn the
        // image for the target rotation (0..3): 6 = 90, 1 = none, 8 = 270, 3 = 180.
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute("Orientation", String.valueOf(new int[]{6, 1, 8, 3}[Math.max(0, f.rotation)]));
            exif.saveAttributes();
        } catch (IOException e) {
            return;
        }
        listener.b.execute(new app.capture.DispatchTask(listener, 5, new androidx.fragment.app.w_2()));
    }
}
