package app.files;

/** A transfer's worker thread, its current call and its cancel flag. */
public final class TransferSession {
    public final String id;
    public volatile boolean cancelled;
    public Thread worker;
    public volatile r2.h call;

    public TransferSession(String id) {
        this.id = id;
    }
}
