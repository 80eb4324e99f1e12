/*
 * Opens a MediaMuxer on the file named in the file output options, creating the parent folder
 * first if needed. After the muxer opens, the file's Uri is stored on the Recorder held by the
 * OwnerRef.
 */
package app.recorder;

import android.media.MediaMuxer;
import android.net.Uri;

import common.OwnerRef;

import java.io.File;
import java.io.IOException;

import util.Logger;

public final class MuxerFactory {
    public final FileOutputOptions2 outputOptions;

    public MuxerFactory(FileOutputOptions2 fileOutputOptions) {
        this.outputOptions = fileOutputOptions;
    }

    public final MediaMuxer createMuxer(int outputFormat, OwnerRef ownerRef) throws IOException {
        Uri uri = Uri.EMPTY;
        FileOutputOptions2 fileOutputOptions = this.outputOptions;
        boolean isFileOptions = fileOutputOptions instanceof FileOutputOptions2;
        if (isFileOptions) {
            File file = fileOutputOptions.settings.file;
            File parentFile = file.getParentFile();
            // A missing parent, a parent that is not a directory or a failed mkdirs is only
            // logged; the MediaMuxer constructor then reports the real failure as an IOException.
            if (parentFile == null || (parentFile.exists() ? !parentFile.isDirectory() : !parentFile.mkdirs())) {
                Logger.error("Recorder", "Failed to create folder for " + file.getAbsolutePath());
            }
            MediaMuxer mediaMuxer = new MediaMuxer(file.getAbsolutePath(), outputFormat);
            Uri fromFile = Uri.fromFile(file);
            Recorder recorder = (Recorder) ownerRef.owner;
            // Set only after the muxer opened, so a failed open leaves the previous outputUri
            // untouched; the owner must be a Recorder.
            recorder.outputUri = fromFile;
            return mediaMuxer;
        }
        throw new AssertionError("Invalid output options type: ".concat(fileOutputOptions.getClass().getSimpleName()));
    }
}
