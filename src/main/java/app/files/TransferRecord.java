package app.files;

public final class TransferRecord {

    public final String name;

    public final String uri;

    public final String mimeType;

    public final long size;
    public final long time;

    public TransferRecord(String name, String uri, String mimeType, long size, long time) {
        this.name = name;
        // A null uri or mimeType becomes an empty string, so readers need no null check.
        this.uri = uri == null ? "" : uri;
        this.mimeType = mimeType == null ? "" : mimeType;
        this.size = size;
        this.time = time;
    }
}
