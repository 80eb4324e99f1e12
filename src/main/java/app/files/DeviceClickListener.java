package app.files;

import android.app.AlertDialog;
import android.view.View;
import android.widget.PopupWindow;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * OnClickListener for a PC entry in the PC list popup. Action 0 moves the PC to the front of
 * the list, making it the default one; any other action asks whether to remove it.
 */
public final class DeviceClickListener implements View.OnClickListener {
	public final int action;
	public final MainActivity activity;
	public final PopupWindow[] windows;
	public final PcEntry device;

	public DeviceClickListener(MainActivity activity, PopupWindow[] windows, PcEntry device, int action) {
		this.action = action;
		this.activity = activity;
		this.windows = windows;
		this.device = device;
	}

	@Override
	public final void onClick(View view) {
		switch (action) {
			case 0: {
				MainActivity activity = this.activity;
				PopupWindow[] windows = this.windows;
				PcEntry device = this.device;
				// The popup at windows[0] is dismissed before anything else, in both branches.
				windows[0].dismiss();
				String id = device.id;
				PcEntry first = activity.settingsStore.getFirstPc();
				String currentFirstId = first == null ? "" : first.id;
				// Picking the PC that is already first only closes the popup.
				if (!id.equals(currentFirstId)) {
					PcStore pcStore = activity.settingsStore;
					String selectedId = device.id;
					// The cache and the saved list are replaced together while holding
					// PcStore.lock.
					synchronized (PcStore.lock) {
						ArrayList<PcEntry> mutableList = new ArrayList<>(pcStore.getPcs());
						PcEntry found = null;
						// Matched by id, so two PCs behind one host are told apart.
						for (PcEntry pc : mutableList) {
							if (pc.id.equals(selectedId)) {
								found = pc;
							}
						}
						// If the PC is gone by now, the list is left unchanged but the dispatch
						// and wake-up below still run.
						if (found != null) {
							mutableList.remove(found);
							mutableList.add(0, found);
							PcStore.cachedPcs = Collections.unmodifiableList(mutableList);
							pcStore.savePcs(mutableList);
						}
					}
					PcManager pcManager = activity.pcManager;
					pcManager.scheduler.execute(new DispatchTask(pcManager, 1));
					activity.refreshOutboxStatus();
					UploadQueue uploadQueue = activity.uploadQueue;
					// notifyAll requires holding uploadQueue.lock. It wakes threads waiting on it
					// so they see the new first PC.
					synchronized (uploadQueue.lock) {
						uploadQueue.lock.notifyAll();
					}
					return;
				}
				return;
			}
			default: {
				MainActivity activity = this.activity;
				this.windows[0].dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				PcEntry device = this.device;
				// The message uses this entry's name, and removal targets this device rather than
				// the first PC.
				String message = activity.getString(R.string.remove_pc_confirm, device.name);
				builder.setMessage(message);
				builder.setPositiveButton(R.string.remove, new DialogClickListener(activity, device, 0));
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
			}
		}
	}
}
