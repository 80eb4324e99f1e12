/*
 * Holds the details of one finished transfer so that the completion callback can run later as a
 * Runnable, for example after being posted to another thread.
 */
package app.files;

import android.net.Uri;

import app.media.SavedFile;
import app.receiver.ReceiverManager;

public final class CompleteDispatch implements Runnable {

    public final String name;
    public final Uri uri;
    public final ReceiverManager listenerHolder;
    public final SavedFile item;
    public final long elapsedMillis;
    public final long fileSize;


    public CompleteDispatch(ReceiverManager listenerHolder, String name,
                            Uri uri, SavedFile item, long elapsedMillis, long fileSize) {
        this.listenerHolder = listenerHolder;
        this.name = name;
        this.uri = uri;
        this.item = item;
        this.elapsedMillis = elapsedMillis;
        this.fileSize = fileSize;
    }

    /**
     * The item's MIME type is read when run() executes, not when this object is built. Both the
     * listener and the MIME type are cast at that point, so a listener that is not a
     * TransferListener fails here with ClassCastException.
     */
    @Override
    public void run() {
        ((TransferListener) listenerHolder.listener)
                .onComplete(
                        name,
                        uri,
                        (String) item.mimeType,
                        elapsedMillis,
                        fileSize
                );
    }
}
