/*
 * Maps popup menu item ids to activity actions: ids 1 and 2 pick capture modes 2 and 3, id 3 opens
 * the sort dialog, and any other id shows onboarding.
 */
package app.files;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.snapbeam.app.MainActivity;

/**
 * PopupMenu.OnMenuItemClickListener that delegates to a switch statement on the item id.
 */
public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
	public final MainActivity activity;

	public MenuItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		MainActivity activity = this.activity;
		switch (item.getItemId()) {
			case 2: {
				activity.setCaptureMode(3);
				break;
			}
			case 1: {
				activity.setCaptureMode(2);
				break;
			}
			case 3: {
				activity.showSortDialog();
				break;
			}
			default: {
				activity.setOnboardingVisible(true);
			}
		}
		// Every id counts as handled, including the fallback.
		return true;
	}
}
