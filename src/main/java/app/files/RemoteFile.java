package app.files;

/** A file that a PC offers in its inbox. */
public final class RemoteFile {
    public final String id;
    public final String name;
    public final String mimeType;
    public final long size;

    public RemoteFile(String id, String name, String mimeType, long size) {
        this.id = id;
        this.name = name;
        this.mimeType = mimeType;
        this.size = size;
    }
}
