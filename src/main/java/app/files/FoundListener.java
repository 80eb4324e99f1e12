package app.files;

/**
 * Called for each PC that answers discovery, with its address, port and id.
 */
public interface FoundListener {
    void onPcFound(String ip, int port, String pcId);
}
