/*
 * Click handler shared by history rows and a popup window, with its behaviour chosen by kind. Kind
 * 0 opens a record through MainActivity and kind 1 shows an open, share and delete menu handled by
 * PcMenuClickListener; both expect a FileListAdapter owner and a TransferRecord payload. Any other
 * kind expects a MainActivity owner and a one-element PopupWindow array, dismisses that window and
 * opens the sort dialog.
 */
package app.files;

import android.view.View;
import android.widget.PopupMenu;
import android.widget.PopupWindow;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;

public final class ItemActionListener implements View.OnClickListener {

    public ItemActionListener(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                FileListAdapter adapter = (FileListAdapter) owner;
                // The host's prefs field is cast to MainActivity, so it must hold that activity.
                MainActivity.openFile((MainActivity) adapter.host.prefs, (TransferRecord) payload);
                break;
            case 1:
                FileListAdapter adapter2 = (FileListAdapter) owner;
                PcStore fragment = adapter2.host;
                PopupMenu menu = new PopupMenu((MainActivity) fragment.prefs, view);
                // Item ids 1 to 3 are what PcMenuClickListener receives; the order argument fixes
                // their display order.
                menu.getMenu().add(0, 1, 0, R.string.menu_open);
                menu.getMenu().add(0, 2, 1, R.string.menu_share);
                menu.getMenu().add(0, 3, 2, R.string.menu_delete);
                // The menu anchors at the tapped button.
                menu.setOnMenuItemClickListener(new PcMenuClickListener(fragment, (TransferRecord) payload));
                menu.show();
                break;
            default:
                MainActivity main = (MainActivity) owner;
                // The window is read from the array at click time, not when the listener is built.
                PopupWindow popup = ((PopupWindow[]) payload)[0];
                popup.dismiss();
                main.showSortDialog();
                break;
        }
    }

    public final int kind;

    public final Object owner;

    public final Object payload;
}
