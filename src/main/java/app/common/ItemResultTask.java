package app.common;

import app.files.UploadItem;
import app.files.UploadQueue;
import app.util.FileSizeFormatter;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;

/** An upload is done: shows where it went and its average speed; posted to the main thread. */
public final class ItemResultTask implements Runnable {
    public final UploadQueue queue;
    public final UploadItem item;
    public final String label;
    public final long elapsedMillis;
    public final int kind;

    public ItemResultTask(UploadQueue queue, UploadItem item, String label, long elapsedMillis, int kind) {
        this.queue = queue;
        this.item = item;
        this.label = label;
        this.elapsedMillis = elapsedMillis;
        this.kind = kind;
    }

    @Override
    public void run() {
        MainActivity activity = (MainActivity) queue.fallbackStore.prefs;
        String text = activity.getString(R.string.upload_sent, label) + " · "
                + FileSizeFormatter.formatSize(item.size * 1000L / elapsedMillis) + "/s";
        int color = activity.getColor(R.color.status_done);
        activity.showStatus(item.displayName, text, color, null, 6000L, R.drawable.ic_status_done, color, item.uri, item.mimeType, false);
    }
}
