package app.files;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;

/**
 * Generic DialogInterface.OnClickListener that delegates to a switch statement via the action int.
 */
public final class DialogClickListener2 implements DialogInterface.OnClickListener {
	public final int action;
	public final MainActivity activity;

	public DialogClickListener2(MainActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The action is fixed at construction. Only case 2 reads which.
		switch (action) {
			case 0: {
				MainActivity activity = this.activity;
				PcManager pcManager = activity.pcManager;
				// The first PC is read at click time, not when the dialog opened.
				PcEntry first = pcManager.store.getFirstPc();
				String id;
				if (first == null) {
					id = "";
				} else {
					id = first.id;
				}
				// removePc takes the PC's id. With no stored PC it is empty and nothing is removed. The settings UI is
				// refreshed either way.
				if (!id.isEmpty()) {
					pcManager.removePc(id);
				}
				activity.updateSettingsUi();
				break;
			}
			case 1: {
				Context context = this.activity;
				context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)));
				break;
			}
			case 2: {
				// which is the picked item: 0 starts capture, 1 renames, and any other index shows
				// onboarding.
				if (which == 0) {
					activity.openScanner();
				} else if (which == 1) {
					activity.showAddressDialog();
				} else {
					activity.setOnboardingVisible(true);
				}
				break;
			}
			case 3: {
				MainActivity activity = this.activity;
				// Does nothing unless the scanner is open. With a null analyzer only the label changes.
				if (activity.isScanning) {
					activity.scanLabel.setText(R.string.recording_listening);
					QrCodeAnalyzer analyzer = activity.qrAnalyzer;
					if (analyzer != null) {
						analyzer.scanning = true;
						break;
					}
				}
				break;
			}
			default: {
				MainActivity activity = this.activity;
				// With the scanner closed this branch is a no-op.
				if (activity.isScanning) {
					activity.resetAndOnboard();
				}
			}
		}
	}
}
