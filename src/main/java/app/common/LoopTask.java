package app.common;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import app.files.FoundListener;
import app.files.PcDiscovery;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The discovery thread's loop: asks for PCs on UDP 5050 every 3 seconds and reports each reply,
 * until stop() closes the socket or replaces the thread.
 */
public final class LoopTask implements Runnable {
    public final int kind;
    public final PcDiscovery discovery;

    public LoopTask(int kind, PcDiscovery discovery) {
        this.kind = kind;
        this.discovery = discovery;
    }

    /** The discovery_host setting, else the Wi-Fi broadcast address. */
    public static InetAddress discoveryAddress(Context context) throws java.io.IOException {
        String host = context.getSharedPreferences("snapbeam", Context.MODE_PRIVATE).getString("discovery_host", "");
        if (!host.isEmpty()) {
            return InetAddress.getByName(host);
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
        if (dhcp == null || dhcp.netmask == 0) {
            return InetAddress.getByName("255.255.255.255");
        }
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        // DhcpInfo holds the address with its first byte lowest.
        byte[] bytes = {(byte) broadcast, (byte) (broadcast >> 8), (byte) (broadcast >> 16), (byte) (broadcast >> 24)};
        return InetAddress.getByAddress(bytes);
    }

    @Override
    public void run() {
        PcDiscovery discovery = this.discovery;
        Thread self = Thread.currentThread();
        DatagramSocket socket;
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            socket.setSoTimeout(1000);
        } catch (Exception e) {
            return;
        }
        synchronized (discovery) {
            if (discovery.thread != self) {
                socket.close();
                return;
            }
            discovery.socket = socket;
        }
        byte[] buffer = new byte[1024];
        long lastSent = 0;
        try {
            InetAddress target = discoveryAddress(discovery.context);
            while (discovery.thread == self) {
                if (System.currentTimeMillis() - lastSent >= 3000) {
                    socket.send(new DatagramPacket(PcDiscovery.DISCOVER, PcDiscovery.DISCOVER.length, target, 5050));
                    lastSent = System.currentTimeMillis();
                }
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(reply);
                } catch (SocketTimeoutException timeout) {
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8));
                    FoundListener listener = discovery.listener;
                    if ("SnapBeam".equals(json.optString("app")) && listener != null) {
                        listener.onPcFound(reply.getAddress().getHostAddress(), json.optInt("port", 5050), json.optString("id"));
                    }
                } catch (Exception ignored) {
                    // Not a PC's reply.
                }
            }
        } catch (Exception ignored) {
            // The socket was closed by stop(), or the address could not be resolved or reached.
        } finally {
            socket.close();
            // A loop that died on its own lets the next start() begin a new one.
            synchronized (discovery) {
                if (discovery.thread == self) {
                    discovery.thread = null;
                }
            }
        }
    }
}
