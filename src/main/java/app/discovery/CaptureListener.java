package app.discovery;

import app.files.FoundListener;

import java.util.concurrent.CountDownLatch;

/** Waits for one PC id in discovery replies and records where it answered from. */
public final class CaptureListener implements FoundListener {
    public final String expectedId;
    public final String[] found;
    public final CountDownLatch latch;
    public final int kind;

    public CaptureListener(String expectedId, String[] found, CountDownLatch latch, int kind) {
        this.expectedId = expectedId;
        this.found = found;
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public void onPcFound(String ip, int port, String pcId) {
        if (expectedId.equals(pcId)) {
            found[0] = ip;
            found[1] = String.valueOf(port);
            latch.countDown();
        }
    }
}
