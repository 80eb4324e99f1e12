package app.files;

/** A paired PC as stored in PcStore. */
public final class PcEntry {
    public final String id;
    public final String name;
    public final String host;
    public final int port;
    public final String token;

    public PcEntry(String id, String name, String host, int port, String token) {
        this.id = id;
        this.name = name;
        this.host = host;
        this.port = port;
        this.token = token;
    }
}
