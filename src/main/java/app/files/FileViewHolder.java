/*
 * Looks up the views of one history row once, when the holder is created, so binding can reuse
 * them for every recycled row.
 */
package app.files;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.recycler.ViewHolderBase;

import com.snapbeam.app.R;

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
        this.root = row.findViewById(R.id.file_row);
        this.thumbnail = (ImageView) row.findViewById(R.id.file_thumb);
        // Clips the thumbnail's drawing to its outline, so images follow the shape of the view's
        // background.
        this.thumbnail.setClipToOutline(true);
        this.playIcon = (ImageView) row.findViewById(R.id.file_play);
        this.typeLabel = (TextView) row.findViewById(R.id.file_badge);
        this.nameText = (TextView) row.findViewById(R.id.file_name);
        this.detailsText = (TextView) row.findViewById(R.id.file_details);
        this.menuButton = (ImageButton) row.findViewById(R.id.file_menu);
    }
}
