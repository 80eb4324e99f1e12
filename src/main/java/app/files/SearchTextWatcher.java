/*
 * After each edit, sets the activity's searchQuery to the trimmed text and then refreshes the
 * history list; the other two callbacks do nothing.
 */
package app.files;

import android.text.Editable;
import android.text.TextWatcher;

import com.snapbeam.app.MainActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final MainActivity activity;

    public SearchTextWatcher(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Because of trimming, "cat " and "cat" give the same query, though each edit still
        // triggers a refresh.
        String trim = editable.toString().trim();
        MainActivity mainActivity = this.activity;
        mainActivity.searchQuery = trim;
        mainActivity.refreshHistoryList();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
