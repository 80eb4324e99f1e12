// Stand-in for CameraX's video capture: plain camera stand-in (a small placeholder file).
package O;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class P_2 {
    public final String quality;
    public B.N_2 m;
    public int rotation;

    public P_2(String quality) {
        this.quality = quality;
    }

    /**
     * Writes 20 copies of a text line instead of encoding camera video into the file, unlike
     * CameraX.
     */
    public void startRecording(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < 20; i++) out.write("placeholder video\n".getBytes("UTF-8"));
        }
    }

    /**
     * Empty here: there is no ongoing capture to stop.
     */
    public void stopRecording() {
    }

    public boolean z(int rotation) {
        if (this.rotation == rotation) return false;
        this.rotation = rotation;
        return true;
    }

    public void K() {
    }

    public void G() {
    }
}
