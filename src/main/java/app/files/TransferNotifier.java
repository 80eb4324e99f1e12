/*
 * Shows receive events as status lines through MainActivity.showStatus: a failure or retry as a 7
 * s warning, a finished file with its size for 6 s along with a vibration, and progress as a
 * percent plus speed.
 */
package app.files;

import android.net.Uri;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;

public final class TransferNotifier implements TransferListener {
    public final MainActivity activity;

    public TransferNotifier(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onStatus(String name, boolean retrying) {
        int message;
        // retrying picks the retry text, otherwise the failure text; the icon and text share the
        // warning color.
        if (retrying) {
            message = R.string.receive_retry;
        } else {
            message = R.string.receive_failed;
        }
        MainActivity mainActivity = this.activity;
        int color = mainActivity.getColor(R.color.status_warning);
        mainActivity.showStatus(name, mainActivity.getString(message), color, null, 7000L, R.drawable.ic_status_warning, color, null, null, false);
    }

    @Override
    public final void onComplete(String name, Uri uri, String mimeType, long elapsedMs, long size) {
        MainActivity mainActivity = this.activity;
        // lastUri and lastMimeType are overwritten even when uri is null.
        mainActivity.lastUri = uri;
        mainActivity.lastMimeType = mimeType;
        mainActivity.vibrate();
        // The final argument is true only when a uri came with the file.
        mainActivity.showStatus(name, mainActivity.getString(R.string.received_size, app.util.FileSizeFormatter.formatSize(size)), mainActivity.getColor(R.color.status_done), null, 6000L, R.drawable.ic_status_done, mainActivity.getColor(R.color.status_done), uri, mimeType, uri != null);
    }

    @Override
    public final void onProgress(String name, int percent, long done, long total) {
        // The "down:" prefix keeps download speed samples apart from PcStore's "up:" upload keys.
        String key = "down:" + name;
        MainActivity mainActivity = this.activity;
        // The speed is appended after " · " only when computeTransferSpeed returns text.
        String computeTransferSpeed = MainActivity.computeTransferSpeed(mainActivity, key, done);
        // Each update restarts the 7 s, so only a line that stopped moving (the file was gone, or
        // receiving was stopped) fades.
        mainActivity.showStatus(name, mainActivity.getString(R.string.receiving_percent, percent) + (computeTransferSpeed.isEmpty() ? "" : " · ".concat(computeTransferSpeed)), mainActivity.getColor(R.color.status_progress), percent, 7000L, R.drawable.ic_status_download, mainActivity.getColor(R.color.status_icon), null, null, false);
    }
}
