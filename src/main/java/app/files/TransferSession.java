package app.files;

import okhttp3.Call;

/** A transfer's thread, its current call and whether it is waiting in back-off. */
public final class TransferSession {
    public final String id;
    public volatile boolean waiting;
    public Thread thread;
    public volatile Call call;

    public TransferSession(String id) {
        this.id = id;
    }
}
