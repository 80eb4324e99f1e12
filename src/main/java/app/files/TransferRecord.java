package app.files;

public final class TransferRecord {

    public final String id;

    public final String name;

    public final String host;

    public final long sentBytes;
    public final long totalBytes;

    public TransferRecord(String id, String name, String host, long sentBytes, long totalBytes) {
        this.id = id;
        // A null name or host becomes an empty string, so readers need no null check.
        this.name = name == null ? "" : name;
        this.host = host == null ? "" : host;
        this.sentBytes = sentBytes;
        this.totalBytes = totalBytes;
    }
}
