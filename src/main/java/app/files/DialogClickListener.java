package app.files;

import android.content.DialogInterface;

import app.camera.DispatchRunnable;

import com.snapbeam.app.MainActivity;

import java.util.List;

/**
 * Dialog button handler: kind 0 removes and unpairs one PC, kind 1 queues a background task for a
 * record, and any other kind removes and unpairs a list of PCs.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Object item;

    public DialogClickListener(MainActivity activity, Object item, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object obj = this.item;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                mainActivity.pcManager.connectPc(((PcEntry) obj).id);
                mainActivity.updateSettingsUi();
                return;
            case 1:
                mainActivity.backgroundExecutor.execute(new DispatchRunnable(mainActivity, 8, (TransferRecord) obj));
                return;
            default:
                // Unlike kind 0, this branch does not call updateSettingsUi after removing the
                // PCs.
                for (PcEntry pc : (List<PcEntry>) obj) {
                    mainActivity.pcManager.connectPc(pc.id);
                }
                return;
        }
    }
}
