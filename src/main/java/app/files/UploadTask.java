/*
 * Pairs with a PC at host and port and reports the outcome with pcManager.reportResult: 0 on
 * success, 2 for error code 429, 1 for any other error code, and 3 when the PC cannot be reached.
 * On an IOException it looks for the PC again through discovery. It retries pairing once at the
 * found address, but only when that address differs from the one that failed.
 */
package app.files;

import app.discovery.CaptureListener;
import app.protocol.PairingResult;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class UploadTask implements Runnable {

    public final PcManager pcManager;
    public final String host;
    public final int port;
    public final String pcName;
    public final ActivityHolder callback;

    public final String fallbackHost;

    public UploadTask(PcManager pcManager, String host, int port, String pcName,
                      ActivityHolder callback, String fallbackHost) {
        this.pcManager = pcManager;
        this.host = host;
        this.port = port;
        this.pcName = pcName;
        this.callback = callback;
        this.fallbackHost = fallbackHost;
    }

    @Override
    public void run() {
        int result;
        try {
            PairingResult registration = pcManager.apiClient.pair(host, port, pcName);
            pcManager.registerPc(host, port, registration);
            pcManager.reportResult(callback, 0);
            return;
        } catch (ErrorCodeException e) {
            result = (e.code == 429) ? 2 : 1;
        } catch (IOException ignored) {
            String[] rediscovered = rediscoverPc();
            // Example: discovery finds the same host and port, so there is nothing new to try and
            // the result is 3.
            if (rediscovered != null && (!rediscovered[0].equals(host)
                    || Integer.parseInt(rediscovered[1]) != port)) {
                try {
                    PairingResult registration = pcManager.apiClient.pair(
                            rediscovered[0], Integer.parseInt(rediscovered[1]), pcName);
                    pcManager.registerPc(rediscovered[0], Integer.parseInt(rediscovered[1]),
                            registration);
                    pcManager.reportResult(callback, 0);
                    return;
                } catch (ErrorCodeException e) {
                    result = (e.code == 429) ? 2 : 1;
                } catch (IOException stillFailed) {
                    result = 3;
                }
            } else {
                result = 3;
            }
        }
        pcManager.reportResult(callback, result);
    }

    /**
     * Starts discovery with a CaptureListener for fallbackHost, waits up to 4 seconds for it to
     * count down the latch, then stops discovery. Returns {host, port as text}, or null when there
     * is no fallback host or nothing was found.
     */
    private String[] rediscoverPc() {
        if (fallbackHost == null || fallbackHost.isEmpty()) {
            return null;
        }
        String[] found = new String[2];
        CountDownLatch latch = new CountDownLatch(1);
        FoundListener capture = new CaptureListener(fallbackHost, found, latch, 2);
        pcManager.discovery.start(capture);
        try {
            // A timeout or an interrupt falls through to the same stop and returns whatever was
            // captured.
            latch.await(4, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        pcManager.discovery.stop();
        return found[0] == null ? null : found;
    }
}
