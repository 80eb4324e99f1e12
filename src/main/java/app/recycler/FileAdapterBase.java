package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

/** Fills a RecyclerView with one bound row per item. */
public abstract class FileAdapterBase {
    public RecyclerView view;

    public abstract void onBindViewHolder(ViewHolderBase holder, int position);

    public abstract ViewHolderBase onCreateViewHolder(RecyclerView parent);

    public abstract int getItemCount();

    public final void attach(RecyclerView view) {
        this.view = view;
        notifyDataSetChanged();
    }

    public final void notifyDataSetChanged() {
        if (view == null) {
            return;
        }
        view.removeAllViews();
        for (int position = 0; position < getItemCount(); position++) {
            ViewHolderBase holder = onCreateViewHolder(view);
            onBindViewHolder(holder, position);
            view.addView(holder.itemView);
        }
    }
}
