// Stand-in for CameraX's photo-saved listener: plain camera stand-in.
package A;

import java.util.concurrent.Executor;

public final class f_2 {
    public final Executor b;
    public final app.storage.FileSaveCallback c;

    public f_2(Executor b, app.storage.FileSaveCallback c) {
        this.b = b;
        this.c = c;
    }
}
