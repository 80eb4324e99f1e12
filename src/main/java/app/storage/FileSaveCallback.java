package app.storage;

import com.snapbeam.app.MainActivity;

import java.io.File;

/** A taken photo: the file the camera writes and the name it is renamed to once saved. */
public final class FileSaveCallback {
    public final MainActivity activity;
    public final File source;
    public final File destination;

    public FileSaveCallback(MainActivity activity, File source, File destination) {
        this.activity = activity;
        this.source = source;
        this.destination = destination;
    }
}
