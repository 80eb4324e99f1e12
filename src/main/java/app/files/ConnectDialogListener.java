package app.files;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.snapbeam.app.MainActivity;
import com.snapbeam.app.R;

/**
 * Handles the positive button of the dialog for adding a PC by address: parses "host[:port]"
 * (port 5050 when missing or invalid) and the code field, then connects in the background.
 */
public final class ConnectDialogListener implements DialogInterface.OnClickListener {
	public final MainActivity activity;
	public final EditText hostInput;
	public final EditText codeInput;

	public ConnectDialogListener(MainActivity activity, EditText hostInput, EditText codeInput) {
		this.activity = activity;
		this.hostInput = hostInput;
		this.codeInput = codeInput;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainActivity activity = this.activity;
		String hostPort = this.hostInput.getText().toString().trim();
		// Spaces are stripped anywhere in the code, so "12 34" becomes "1234".
		String codeText = this.codeInput.getText().toString().replace(" ", "").trim();
		// Both fields are required. If either is blank the dialog closes and nothing happens.
		if (!hostPort.isEmpty() && !codeText.isEmpty()) {
			String host;
			int port = 5050;
			// The split is at the last colon, and a colon at index 0 leaves the whole
			// text as the host.
			int colon = hostPort.lastIndexOf(':');
			if (colon > 0) {
				host = hostPort.substring(0, colon);
				String portText = hostPort.substring(colon + 1);
				try {
					// "pc:6000" gives port 6000. "pc:abc" and "pc:70000" keep 5050, and the host
					// is still "pc".
					int p = Integer.parseInt(portText.trim());
					if (p > 0 && p < 65536) {
						port = p;
					}
				} catch (Exception ignored) {
				}
			} else {
				host = hostPort;
			}
			Toast.makeText(activity, R.string.pc_connecting, Toast.LENGTH_SHORT).show();
			PcManager pcManager = activity.pcManager;
			UploadTask task = new UploadTask(pcManager, host, port, codeText, new ActivityHolder(activity), "");
			pcManager.scheduler.execute(task);
		}
	}
}
