package app.net;

/** A PC's answer to /ping: its id and whether our token is still paired. */
public final class PingResult {
    public final String id;
    public final boolean paired;

    public PingResult(String id, boolean paired) {
        this.id = id;
        this.paired = paired;
    }
}
