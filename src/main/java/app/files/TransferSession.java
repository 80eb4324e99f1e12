package app.files;

/** A transfer's thread, its current call and whether it is waiting in back-off. */
public final class TransferSession {
    public final String id;
    public volatile boolean waiting;
    public Thread thread;
    public volatile r2.h call;

    public TransferSession(String id) {
        this.id = id;
    }
}
