package app.files;

/**
 * Called for each PC that answers discovery, with its address, port and name.
 */
public interface FoundListener {
    void onPcFound(String ip, int port, String name);
}
