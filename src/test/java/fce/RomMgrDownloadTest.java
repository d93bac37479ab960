/*
 * Runs RomMgr.downloadGame against a local HTTP server and checks the JS callbacks, the stored
 * file, and whether the ROM then counts as playable. The server counts each request and serves a
 * 20000-byte ROM filled with 7 for any path. It answers /missing.nes with 404 and holds /slow.nes
 * until the release latch opens. awaitJS polls the received calls and idles the main looper
 * between polls, so callbacks queued there get to run.
 */
package fce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import fce.games.MainActivity;
import fce.utils.EMAdapter;
import jsengine.JSEngine;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RomMgrDownloadTest {
    private static final byte[] ROM = new byte[20000];
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        RomMgr.setDownloaderCallback("dl.start", "dl.progress", "dl.success", "dl.fail");
        JSEngine.received.clear();
        Arrays.fill(ROM, (byte) 7);
        // Port 0 lets the system choose a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            if (exchange.getRequestURI().getPath().equals("/slow.nes")) {
                try {
                    // The wait is capped at 10 seconds, so a handler left waiting still ends; an
                    // interrupt just ends the wait early.
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            }
            if (exchange.getRequestURI().getPath().equals("/missing.nes")) {
                // A length of -1 sends the 404 headers with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, ROM.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(ROM);
                }
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // Opening the latch first frees any handler still held on /slow.nes before the server
        // stops.
        release.countDown();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void awaitJS(String js) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds. If the call never came, the assert message lists every
        // received call.
        while (!JSEngine.received.contains(js) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(JSEngine.received.toString(), JSEngine.received.contains(js));
    }

    @Test
    public void downloadStoresThePlayableRom() throws Exception {
        RomMgr.downloadGame("42", url("/game.nes"), "nes");
        // Callback ids join type and id, so id "42" of type "nes" is reported as "nes_42".
        awaitJS("dl.success(\"nes_42\")");

        assertEquals("dl.start(\"nes_42\")", JSEngine.received.get(0));
        // The progress payload is JSON text passed as one JS string, so its inner quotes are
        // escaped twice. The last progress call, just before success, reports "100".
        assertEquals("dl.progress(\"{\\\"id\\\":\\\"nes_42\\\",\\\"per\\\":\\\"100\\\"}\")",
                JSEngine.received.get(JSEngine.received.size() - 2));
        File rom = new File(RomMgr.getStorageFolder("nes"), EMAdapter.getFileName("42", "nes"));
        assertTrue(Arrays.equals(ROM, Files.readAllBytes(rom.toPath())));
        assertEquals(1, RomMgr.checkGameCanPlay("42", "nes"));
    }

    @Test
    public void failedDownloadsReportFailAndCanBeAskedAgain() throws Exception {
        RomMgr.downloadGame("43", url("/missing.nes"), "nes");
        awaitJS("dl.fail(\"nes_43\")");
        assertEquals(0, RomMgr.checkGameCanPlay("43", "nes"));

        int closedPort;
        // Binding port 0 and then closing the socket leaves a port with nothing listening, so the
        // connection itself fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        RomMgr.downloadGame("44", "http://127.0.0.1:" + closedPort + "/game.nes", "nes");
        awaitJS("dl.fail(\"nes_44\")");

        // Asking for id 43 again after its failure succeeds, so a failed download does not block a
        // later one.
        RomMgr.downloadGame("43", url("/game.nes"), "nes");
        awaitJS("dl.success(\"nes_43\")");
        assertEquals(1, RomMgr.checkGameCanPlay("43", "nes"));
    }

    @Test
    public void secondRequestWhileRunningStartsNothing() throws Exception {
        RomMgr.downloadGame("45", url("/slow.nes"), "nes");
        // The second call arrives while the first is held at the latch. It must neither reach the
        // server nor send another start callback.
        RomMgr.downloadGame("45", url("/slow.nes"), "nes");
        awaitJS("dl.start(\"nes_45\")");
        release.countDown();
        awaitJS("dl.success(\"nes_45\")");
        assertEquals(1, requests.get());
        assertEquals(1, JSEngine.received.stream().filter(js -> js.startsWith("dl.start")).count());
    }
}
