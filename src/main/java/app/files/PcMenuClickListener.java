/*
 * Handles the popup menu of one transfer record: item 1 opens the file, item 2 shares it, and any
 * other id asks for delete confirmation, whose positive button passes the record to
 * DialogClickListener kind 1. The activity comes from the owner's prefs field, so the owner must
 * be a PcStore built from a MainActivity.
 */
package app.files;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;

public final class PcMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final PcStore owner;
    public final TransferRecord entry;

    public PcMenuClickListener(PcStore pcStore, TransferRecord transferRecord) {
        this.owner = pcStore;
        this.entry = transferRecord;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        PcStore pcStore = this.owner;
        int itemId = menuItem.getItemId();
        TransferRecord transferRecord = this.entry;
        MainActivity mainActivity = (MainActivity) pcStore.prefs;
        if (itemId == 1) {
            MainActivity.openFile(mainActivity, transferRecord);
        } else if (menuItem.getItemId() != 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setMessage(mainActivity.getString(R.string.delete_confirm, transferRecord.name));
            builder.setPositiveButton(R.string.delete, new DialogClickListener(mainActivity, transferRecord, 1));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
        } else {
            // Sharing is skipped when uri is empty, because uri is parsed as the stream URI.
            if (!transferRecord.uri.isEmpty()) {
                Intent share = new Intent(Intent.ACTION_SEND).setType(transferRecord.mimeType.isEmpty() ? "*/*" : transferRecord.mimeType).putExtra(Intent.EXTRA_STREAM, Uri.parse(transferRecord.uri)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // If the chooser can't start, the exception is caught and a short toast is
                    // shown.
                    mainActivity.startActivity(Intent.createChooser(share, transferRecord.name));
                } catch (Exception unused) {
                    Toast.makeText(mainActivity, R.string.share_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Returns true for every item, so the menu treats each click as handled.
        return true;
    }
}
