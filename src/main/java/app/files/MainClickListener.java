/*
 * Runs one main-screen action chosen by the action value fixed at construction: it opens a dialog
 * or screen, asks to confirm removing a PC, or flips a stored setting and updates its switch or
 * label. Settings live in the SharedPreferences behind settingsStore, and each write is queued
 * with apply.
 */
package app.files;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;
import com.snapbeam.app.ReceiverService;

/**
 * Generic OnClickListener that delegates to a switch statement via the action int.
 */
public final class MainClickListener implements View.OnClickListener {
	/**
	 * 0 sort, 1 outbox, 2 remove PC, 3 auto-send, 4 start on boot, 5 video quality, 6 help; any
	 * other value shows About.
	 */
	public final int action;
	public final MainActivity activity;

	public MainClickListener(MainActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		MainActivity activity = this.activity;
		switch (action) {
			case 0: {
				activity.showSortDialog();
				break;
			}
			case 1: {
				activity.openOutboxFolder(activity.getString(R.string.share_choose_title));
				break;
			}
			case 2: {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				PcEntry first = activity.settingsStore.getFirstPc();
				// With no stored PC the prompt says "PC"; confirming runs DialogClickListener2
				// action 0, which removes the first stored PC when one exists.
				String message = activity.getString(R.string.remove_pc_confirm, first == null ? "PC" : first.name);
				builder.setMessage(message);
				builder.setPositiveButton(R.string.remove, new DialogClickListener2(activity, 0));
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
				break;
			}
			case 3: {
				// A missing key reads as true, so the first tap stores false.
				boolean autoSend = !((SharedPreferences) activity.settingsStore.prefs).getBoolean("auto_send", true);
				((SharedPreferences) activity.settingsStore.prefs).edit().putBoolean("auto_send", autoSend).apply();
				activity.autoSendSwitch.setChecked(autoSend);
				break;
			}
			case 4: {
				// This key also defaults to true. The switch is set before the preference is
				// written, and checkStartupPermissions runs after both the enable and disable
				// paths.
				boolean startOnBoot = !((SharedPreferences) activity.settingsStore.prefs).getBoolean("start_on_boot", true);
				activity.startOnBootSwitch.setChecked(startOnBoot);
				((SharedPreferences) activity.settingsStore.prefs).edit().putBoolean("start_on_boot", startOnBoot).apply();
				if (startOnBoot) {
					// Asked only on API 33 and above, and only when the check returns nonzero. The
					// launch does not block, so receiverStarter starts whether or not it is granted.
					if (Build.VERSION.SDK_INT >= 33 && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
						activity.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
					}
					activity.receiverStarter.start();
				} else {
					activity.stopService(new Intent(activity, ReceiverService.class));
				}
				activity.checkStartupPermissions();
				break;
			}
			case 5: {
				String current = ((SharedPreferences) activity.settingsStore.prefs).getString("video_quality", "1080p");
				// Cycles 1080p to 4K to 720p and back to 1080p. A missing value counts as 1080p
				// and becomes 4K; any other stored text resets to 1080p.
				String next = "1080p".equals(current) ? "4K" : ("4K".equals(current) ? "720p" : "1080p");
				((SharedPreferences) activity.settingsStore.prefs).edit().putString("video_quality", next).apply();
				activity.videoQualityValue.setText(next);
				// The camera is rebound only while capturing on tab 2 with no activeRecording;
				// otherwise the new quality is only saved and shown.
				if (activity.isCapturing && activity.activeTab == 2 && activity.activeRecording == null) {
					activity.bindCamera();
					break;
				}
				break;
			}
			case 6: {
				activity.openHelp();
				break;
			}
			default: {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.about);
				// The version text is the value of v2.l_2.C(activity), placed into the
				// about_version string.
				builder.setMessage(activity.getString(R.string.about_version, v2.l_2.C(activity)));
				builder.setPositiveButton(R.string.ok, null);
				builder.show();
			}
		}
	}
}
