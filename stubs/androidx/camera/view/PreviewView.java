// Stand-in for CameraX's preview view: hands on to android.widget.FrameLayout.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Only a plain FrameLayout: unlike CameraX's PreviewView it creates no surface and never shows
 * camera frames.
 */
public class PreviewView extends FrameLayout {
    public final Sink Q = new Sink();

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static final class Sink {
        public void a(pipeline.SurfaceHandle h) {
        }
    }
}
