/*
 * Holds the state for finding PCs on Wi-Fi: the callback, the worker thread, the UDP socket and a
 * Wi-Fi multicast lock. start stores the callback, and only when no thread is running does it take
 * the multicast lock and start a daemon thread running LoopTask with this object. stop clears the
 * thread, closes the socket and releases the lock. Both methods are synchronized, so a start and a
 * stop never interleave.
 */
package app.files;

import android.content.Context;
import android.net.wifi.WifiManager;

import app.common.LoopTask;

import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;

public final class PcDiscovery {

    public static final byte[] DISCOVER =
            "SNAPBEAM_DISCOVER".getBytes(StandardCharsets.UTF_8);

    public final Context context;

    public volatile FoundListener listener;

    public Thread thread;
    public DatagramSocket socket;
    public WifiManager.MulticastLock multicastLock;

    public PcDiscovery(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void start(FoundListener listener_) {
        this.listener = listener_;
        if (thread != null) {
            return; // already listening; just swap the callback
        }
        try {
            if (multicastLock == null) {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifi != null) {
                    multicastLock = wifi.createMulticastLock("snapbeam");
                    // Not reference counted, so a single release frees the lock however many times
                    // start acquired it.
                    multicastLock.setReferenceCounted(false);
                    multicastLock.acquire();
                }
            } else {
                multicastLock.acquire();
            }
        } catch (Exception ignored) {
            // best effort
        }
        thread = new Thread(new LoopTask(15, this), "snapbeam-discovery");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        // Clearing the field lets the next start create a new thread.
        thread = null;
        if (socket != null) {
            socket.close();
        }
        socket = null;
        if (multicastLock != null && multicastLock.isHeld()) {
            try {
                multicastLock.release();
            } catch (Exception ignored) {
            }
        }
    }
}
