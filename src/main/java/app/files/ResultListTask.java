/*
 * Runs one of several jobs picked by kind, using the target, payload and flag given at
 * construction. Kind 0 queues uploads for a list of URIs, kind 1 shows a saved photo's thumbnail
 * and a toast, kind 2 forwards a receive status to a ReceiverManager's listener, and any other
 * kind calls a on a y0_2 target.
 */
package app.files;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.receiver.ReceiverManager;
import app.storage.FileSaveCallback;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;

import java.util.List;

import s.y0_2;

public final class ResultListTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final boolean flag;

    public ResultListTask(int kind, Object target, Object payload, boolean z) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.flag = z;
    }

    @Override
    public final void run() {
        boolean z = this.flag;
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) obj2;
                boolean queued = false;
                // Each URI is tried on its own: an exception or a null item skips only that URI,
                // and the rest are still queued.
                for (Uri uri : (List<Uri>) obj) {
                    try {
                        UploadItem item = mainActivity.createUploadItem(uri, !z);
                        if (item != null) {
                            mainActivity.uploadQueue.enqueue(item);
                            queued = true;
                        }
                    } catch (Exception unused) {
                    }
                }
                // The follow-up action is posted only when flag is false, which is also when
                // createUploadItem receives true, and when at least one item was queued for a PC
                // (with none stored the worker drops it).
                if (!z && queued && mainActivity.settingsStore.hasPc()) {
                    mainActivity.mainHandler.post(new MainActivityTask(mainActivity, 7));
                    return;
                }
                return;
            case 1:
                // Here target is a FileSaveCallback and payload is the thumbnail, which may be
                // null.
                MainActivity activity = ((FileSaveCallback) obj2).activity;
                Bitmap bitmap = (Bitmap) obj;
                if (bitmap != null) {
                    activity.galleryIcon.setImageBitmap(bitmap);
                    // Only one of the two icons is shown.
                    activity.galleryIcon.setVisibility(View.VISIBLE);
                    activity.galleryIconAlt.setVisibility(View.GONE);
                }
                (z ? Toast.makeText(activity, R.string.photo_saved_gallery, Toast.LENGTH_LONG) : Toast.makeText(activity, R.string.photo_not_saved, Toast.LENGTH_SHORT)).show();
                return;
            case 2:
                ReceiverManager transferServer = (ReceiverManager) obj2;
                ((TransferListener) transferServer.listener).onStatus((String) obj, !z);
                return;
            default:
                ((y0_2) obj2).a((c0.i) obj, z);
                return;
        }
    }
}
