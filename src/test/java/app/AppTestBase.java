package app;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import app.files.HistoryStore;
import app.files.PcClient;
import app.files.PcEntry;
import app.files.PcStore;
import app.files.TransferRelay;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.snapbeam.app.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import pc.PcServer;

/** Starts the app as Android does and a PC program on loopback; clears the app's shared state. */
public abstract class AppTestBase {
    public PcServer pc;
    public File outbox;
    public File received;
    public ActivityController<MainActivity> controller;

    @Before
    public void resetApp() throws Exception {
        PcStore.cachedPcs = null;
        synchronized (HistoryStore.class) {
            HistoryStore.history.clear();
            HistoryStore.loaded = false;
        }
        HistoryStore.listeners.clear();
        TransferRelay.listeners.clear();
        // Discovery goes to this machine only.
        prefs().edit().putString("discovery_host", "127.0.0.1").commit();
        File dir = Files.createTempDirectory("pc").toFile();
        outbox = new File(dir, "outbox");
        received = new File(dir, "received");
        outbox.mkdirs();
        received.mkdirs();
    }

    @After
    public void stopAll() throws Exception {
        if (controller != null) {
            MainActivity activity = controller.get();
            controller.pause().stop().destroy();
            quiet(activity.pcManager);
            activity.backgroundExecutor.shutdownNow();
            synchronized (activity.uploadQueue.lock) {
                activity.uploadQueue.pending.clear();
            }
        }
        if (pc != null) {
            pc.stop();
        }
    }

    /** Lets a poll or pairing under way finish, so nothing of this test touches the next one. */
    public static void quiet(app.files.PcManager manager) throws Exception {
        manager.scheduler.shutdownNow();
        manager.scheduler.awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS);
        manager.discovery.stop();
    }

    public static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("snapbeam", Context.MODE_PRIVATE);
    }

    public PcServer startPc(int udpPort) throws Exception {
        pc = new PcServer(0, "4321", outbox, received, udpPort, "pc-1", "Desk");
        pc.start();
        return pc;
    }

    /** Pairs with the PC program outside the app and stores the PC the way the app does. */
    public PcEntry storePc(String id, String host, int port, boolean validToken) throws Exception {
        String token = validToken ? new PcClient("Phone", "phone-1").pair("127.0.0.1", pc.port(), "4321").token : "bad";
        PcEntry entry = new PcEntry(id, "Desk " + id, host, port, token);
        ArrayList<PcEntry> pcs = new ArrayList<>(new PcStore(RuntimeEnvironment.getApplication()).getPcs());
        pcs.add(entry);
        new PcStore(RuntimeEnvironment.getApplication()).savePcs(pcs);
        PcStore.cachedPcs = null;
        return entry;
    }

    public MainActivity startActivity() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the middle of view the way a finger does: through the window, so what covers it gets the tap. */
    public static void tap(android.app.Activity activity, android.view.View view) {
        // Lets the layout pass run first.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        android.view.View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A camera frame (luma plane) showing text as a QR code. */
    public static z.Z_2 qrFrame(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        byte[] luma = new byte[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                luma[y * 240 + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return new z.Z_2(240, 240, luma);
    }
}
