package progress;

import android.os.Handler;

import app.files.ProgressDispatch;
import app.files.ProgressListener;
import app.files.RemoteFile;
import app.receiver.ReceiverManager;

/** Posts a download's progress to the main thread, at most every 80 ms. */
public final class ProgressRelay implements ProgressListener {
    public final ReceiverManager manager;
    public final RemoteFile file;
    public final String name;
    public final int kind;
    public long lastPost;

    public ProgressRelay(ReceiverManager manager, RemoteFile file, String name, int kind) {
        this.manager = manager;
        this.file = file;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public void onProgress(long done, long total) {
        long now = System.nanoTime();
        if (lastPost != 0 && now - lastPost < 80_000_000L) {
            return;
        }
        lastPost = now;
        // An unknown total (-1) falls back to the size the PC announced.
        long size = total > 0 ? total : file.size;
        int percent = size > 0 ? (int) (done * 100 / size) : 0;
        ((Handler) manager.handler).post(new ProgressDispatch(manager, name, percent, done, size));
    }
}
