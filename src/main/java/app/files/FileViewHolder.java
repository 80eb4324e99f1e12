package app.files;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.recycler.ViewHolderBase;

/**
 * Holds the views of one row in the transfer history list.
 */
public final class FileViewHolder extends ViewHolderBase {

    public final View root;

    public final ImageView thumbnail;

    public final ImageView playIcon;

    public final TextView typeLabel;

    public final TextView nameText;

    public final TextView detailsText;

    public final ImageButton menuButton;

    public FileViewHolder(View row) {
        super(row);
        // The casts below fail with ClassCastException if the row layout gives these ids other
        // view types.
        this.root = row.findViewById(2131230932);
        this.thumbnail = (ImageView) row.findViewById(2131230933);
        // Cuts the image to the view's outline, as given by its background, rather than to its
        // bounds.
        this.thumbnail.setClipToOutline(true);
        this.playIcon = (ImageView) row.findViewById(2131230931);
        this.typeLabel = (TextView) row.findViewById(2131230927);
        this.nameText = (TextView) row.findViewById(2131230930);
        this.detailsText = (TextView) row.findViewById(2131230928);
        this.menuButton = (ImageButton) row.findViewById(2131230929);
    }
}
