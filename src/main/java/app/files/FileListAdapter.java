/*
 * Binds transfer history rows: each row shows the name, a size-and-age line, and either a
 * thumbnail for images and videos or a coloured extension badge for other files. Thumbnails come
 * from the shared ThumbnailLoader cache when present; otherwise a ThumbnailTask is queued on
 * ThumbnailLoader's executor with a MultiCallback that targets the row's image view. Row taps and
 * menu taps go to ItemActionListener, which reaches the host PcStore through this adapter.
 */
package app.files;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.capture.MultiCallback;
import app.recorder.ThumbnailTask;
import app.recycler.FileAdapterBase;
import app.recycler.ViewHolderBase;
import app.util.FileSizeFormatter;

import com.snapbeam.app.R;

/**
 * RecyclerView adapter for the transfer history list.
 */
// Binds history rows and loads thumbnails in the background.
public final class FileListAdapter extends FileAdapterBase {

    /**
     * Holds TransferRecord objects; list positions are adapter positions.
     */
    public final ArrayList items = new ArrayList();

    public final Context context;

    public final PcStore host;

    public final int thumbnailSize;

    public FileListAdapter(Context context, PcStore host) {
        this.context = context;
        this.host = host;
        // 112 dp in pixels, for example density 2.0 gives 224 px; this is passed to each
        // ThumbnailTask.
        this.thumbnailSize = Math.round(context.getResources().getDisplayMetrics().density * 112.0F);
    }

    @Override
    public final void onBindViewHolder(ViewHolderBase holder, int position) {
        FileViewHolder viewHolder = (FileViewHolder) holder;
        TransferRecord transferRecord = (TransferRecord) this.items.get(position);

        String displayName = transferRecord.name;
        viewHolder.nameText.setText(displayName);

        // The size is -1 when unknown; then only the time is shown.
        String formattedSize = "";
        if (transferRecord.size >= 0L) {
            formattedSize = FileSizeFormatter.formatSize(transferRecord.size);
        }

        // A time in the future would give a negative age, so it is clamped to 0 and shows as
        // "now".
        long ageMillis = Math.max(0L, System.currentTimeMillis() - transferRecord.time);
        long ageSeconds = ageMillis / 1000L;
        String timeAgo;
        if (ageSeconds < 45L) {
            timeAgo = this.context.getString(R.string.time_now);
        } else {
            // Rounds rather than truncates, so 45 s becomes 1 minute and 89 s (1.48) also becomes
            // 1 minute; 3570 s rounds to 60 and falls through to hours.
            long ageMinutes = Math.round(ageSeconds / 60.0);
            if (ageMinutes < 60L) {
                timeAgo = this.context.getString(R.string.time_minutes, (int) ageMinutes);
            } else {
                // 90 minutes rounds to 2 hours; anything that rounds to 24 goes on to days.
                long ageHours = Math.round(ageMinutes / 60.0);
                if (ageHours < 24L) {
                    timeAgo = this.context.getString(R.string.time_hours, (int) ageHours);
                } else {
                    // Days truncate: 47 hours gives 1 day, and from 168 hours on the absolute date
                    // is shown.
                    long ageDays = ageHours / 24L;
                    if (ageDays < 7L) {
                        timeAgo = this.context.getString(R.string.time_days, (int) ageDays);
                    } else {
                        // Style 2 is DateFormat.MEDIUM in the default locale.
                        timeAgo = DateFormat.getDateInstance(2).format(new Date(transferRecord.time));
                    }
                }
            }
        }
        String details;
        if (!formattedSize.isEmpty()) {
            // The size joins the age only when it is known; a size of 0 still formats and is
            // shown.
            details = this.context.getString(R.string.file_details, formattedSize, timeAgo);
        } else {
            details = timeAgo;
        }
        viewHolder.detailsText.setText(details);

        // Kind 0 opens the record when the row is tapped; kind 1 opens the row's popup menu.
        ItemActionListener openClickListener = new ItemActionListener(this, 0, transferRecord);
        viewHolder.root.setOnClickListener(openClickListener);

        ItemActionListener menuClickListener = new ItemActionListener(this, 1, transferRecord);
        viewHolder.menuButton.setOnClickListener(menuClickListener);

        // Decide whether this entry is visual media (image or video). Decides whether
        // we draw a thumbnail or a coloured "type" badge with the extension
        String mime = transferRecord.mimeType;
        // The MIME type must be non-null here.
        boolean isMedia = mime.startsWith("image/") || mime.startsWith("video/");
        // typeLabel (the extension chip) is GONE for images/videos, shown otherwise.
        viewHolder.typeLabel.setVisibility(isMedia ? 8 : 0);
        // thumbnail visible only for images/videos.
        viewHolder.thumbnail.setVisibility(isMedia ? 0 : 8);
        // play icon visible only for video.
        viewHolder.playIcon.setVisibility(mime.startsWith("video/") ? 0 : 8);

        String loadedSource = transferRecord.uri;
        viewHolder.thumbnail.setTag(loadedSource);
        // A recycled row may still show the previous entry's image, so the view is tagged with the
        // new source and cleared before any lookup.
        viewHolder.thumbnail.setImageBitmap(null);
        if (isMedia) {
            Bitmap bitmap = null;
            if (!loadedSource.isEmpty()) {
                // The cache is keyed by the record's uri string; an empty uri is never looked up
                // or loaded, so the thumbnail stays blank.
                bitmap = (Bitmap) ThumbnailLoader.bitmapCache.get(loadedSource);
            }
            if (bitmap != null) {
                viewHolder.thumbnail.setImageBitmap(bitmap);
            } else if (!loadedSource.isEmpty()) {
                // On a cache miss the image is decoded in the background at thumbnailSize and
                // handed back through the callback.
                MultiCallback updateCallback = new MultiCallback(transferRecord, 2, viewHolder.thumbnail);
                ThumbnailTask thumbnailTask = new ThumbnailTask(this.context.getApplicationContext(), loadedSource, transferRecord.mimeType, this.thumbnailSize, updateCallback);
                ThumbnailLoader.executor.execute(thumbnailTask);
            }
            // Media rows are finished here; the badge work below is only for other files.
            return;
        }
        String fileNameForExtension = transferRecord.name;
        String extension = "";
        if (fileNameForExtension != null) {
            int lastDot = fileNameForExtension.lastIndexOf('.');
            // A trailing dot gives no extension, so "report." shows "FILE"; a leading dot counts,
            // so ".bashrc" gives "bashrc".
            if (lastDot >= 0 && lastDot < fileNameForExtension.length() - 1)
                extension = fileNameForExtension.substring(lastDot + 1).toLowerCase(Locale.ROOT);
        }
        String upperExtension;
        if (extension.isEmpty()) {
            upperExtension = "FILE";
        } else if (extension.length() > 4) {
            // Long extensions are cut to four letters, for example "torrent" shows "TORR".
            upperExtension = extension.substring(0, 4).toUpperCase(Locale.ROOT);
        } else {
            upperExtension = extension.toUpperCase(Locale.ROOT);
        }
        viewHolder.typeLabel.setText(upperExtension);
        String colorHex;
        // Badge colour by file type; unlisted extensions get the default purple.
        switch (extension) {
            case "pdf":
                colorHex = "#E5484D";
                break;
            case "ppt":
            case "pptx":
                colorHex = "#E8590C";
                break;
            case "docx":
            case "doc":
            case "odt":
            case "rtf":
                colorHex = "#2F6FED";
                break;
            case "csv":
            case "xlsx":
            case "xls":
            case "ods":
                colorHex = "#1F9D55";
                break;
            case "txt":
            case "json":
            case "log":
            case "md":
                colorHex = "#6E6A94";
                break;
            case "zip":
            case "rar":
            case "7z":
            case "tar":
            case "gz":
                colorHex = "#F5B301";
                break;
            case "mp3":
            case "wav":
            case "m4a":
            case "aac":
            case "ogg":
            case "flac":
                colorHex = "#C11574";
                break;
            case "apk":
                colorHex = "#2FB863";
                break;
            default:
                colorHex = "#5B3BDF";
                break;
        }
        // Tints the badge background with the colour chosen above.
        viewHolder.typeLabel.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorHex)));
    }

    @Override
    public final ViewHolderBase onCreateViewHolder(RecyclerView parent) {
        return new FileViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_file, parent, false));
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
