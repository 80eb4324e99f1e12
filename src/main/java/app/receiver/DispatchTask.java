package app.receiver;

import android.widget.Toast;

import app.files.ActivityHolder;
import app.files.UploadItem;
import app.files.UploadQueue;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;

/**
 * kind 0 hands ReceiverManager.report's result to its ReceiverCallback; kind 1 shows a pairing
 * result (0 paired, 1 refused, 2 too many tries, 3 unreachable); kind 2 shows an upload failure.
 */
public final class DispatchTask implements Runnable {
    public final Object target;
    public final int code;
    public final Object payload;
    public final int kind;

    public DispatchTask(Object target, int code, Object payload, int kind) {
        this.target = target;
        this.code = code;
        this.payload = payload;
        this.kind = kind;
    }

    public DispatchTask(Object target, Object payload, int code, int kind) {
        this(target, code, payload, kind);
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((ReceiverCallback) ((ReceiverManager) target).store).onResult(code, payload);
                return;
            case 1: {
                MainActivity activity = ((ActivityHolder) target).activity;
                int[] messages = {R.string.pair_done, R.string.pair_refused, R.string.pair_too_many, R.string.pair_unreachable};
                String message = activity.getString(messages[code], payload);
                activity.statusText.setText(message);
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                activity.updateSettingsUi();
                if (code == 0) {
                    activity.setOnboardingVisible(false);
                }
                return;
            }
            default: {
                UploadItem item = (UploadItem) payload;
                MainActivity activity = (MainActivity) ((UploadQueue) target).fallbackStore.prefs;
                int color = activity.getColor(R.color.status_warning);
                activity.showStatus(item.displayName, activity.getString(code), color, null, 7000L, R.drawable.ic_status_warning, color, null, null, false);
            }
        }
    }
}
