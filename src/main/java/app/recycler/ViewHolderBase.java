package app.recycler;

import android.view.View;

/** One list row's view. */
public abstract class ViewHolderBase {
    public final View itemView;

    public ViewHolderBase(View itemView) {
        this.itemView = itemView;
    }
}
