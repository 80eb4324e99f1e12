package app.files;

import android.net.Uri;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;

/**
 * Turns transfer events into status messages on the activity.
 */
public final class TransferNotifier implements TransferListener {
    public final MainActivity activity;

    public TransferNotifier(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onStatus(String str, boolean z) {
        int i;
        if (z) {
            i = R.string.receive_retry;
        } else {
            i = R.string.receive_failed;
        }
        int i2 = MainActivity.NO_FLAGS;
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        int resolve = mainActivity.getColor(R.color.status_warning);
        // Passes a null progress value and 7000L, and the same resolved value is used for both
        // colour arguments.
        mainActivity.showStatus(str, mainActivity.getString(i), resolve, null, 7000L, R.drawable.ic_status_warning, resolve, null, null, false);
    }

    @Override
    public final void onComplete(String str, Uri uri, String str2, long j, long j2) {
        MainActivity mainActivity = this.activity;
        // The URI and MIME type are saved before the status is shown, so the status can refer to
        // this transfer.
        mainActivity.lastUri = uri;
        mainActivity.lastMimeType = str2;
        mainActivity.vibrate();
        // The last argument is true only when a URI was received.
        mainActivity.showStatus(str, mainActivity.getString(R.string.received_size, app.util.FileSizeFormatter.formatSize(j2)), mainActivity.getColor(R.color.status_done), null, 6000L, R.drawable.ic_status_done, mainActivity.getColor(R.color.status_done), uri, str2, uri != null);
    }

    @Override
    public final void onProgress(String str, int i, long j, long j2) {
        // The "down:" key keeps download speed tracking separate from uploads, which use "up:".
        String str2 = "down:" + str;
        MainActivity mainActivity = this.activity;
        String computeTransferSpeed = MainActivity.computeTransferSpeed(mainActivity, str2, j);
        // Each update restarts the 7 s, so only a line that stopped moving (the file was gone, or
        // receiving was stopped) fades.
        mainActivity.showStatus(str, mainActivity.getString(R.string.receiving_percent, i) + (computeTransferSpeed.isEmpty() ? "" : " · ".concat(computeTransferSpeed)), mainActivity.getColor(R.color.status_progress), i, 7000L, R.drawable.ic_status_download, mainActivity.getColor(R.color.status_icon), null, null, false);
    }
}
