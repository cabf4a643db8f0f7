/*
 * Tests DownloadStore's per-address record of thread offsets, and a resumed Downloader run against
 * a local HTTP server. save writes a thread-to-offset map for an address, update changes one
 * thread's offset, and query reads the map back. delete removes only that address's record. The
 * second test seeds a partial file and a saved offset, then answers every request with status 200
 * and the full body. It accepts either no file or a file equal to the server's bytes.
 */
package com.didi.sdk.download.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.didi.sdk.download.Downloader;
import com.didi.sdk.download.api.OneDownModel;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resumable download's record: each thread's bytes per address, kept until the download ends. */
@RunWith(RobolectricTestRunner.class)
public class DownloadStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachThreadResumesFromItsOwnBytesUntilTheRecordIsDeleted() {
        String apk = "https://dl.example/app.apk";
        Map<Integer, Integer> start = new HashMap<>();
        start.put(1, 0);
        start.put(2, 0);
        // Two addresses with the same thread map, so the later checks show that records are kept
        // apart by address.
        DownloadStore.save(context, apk, "/sdcard/app.apk", start);
        DownloadStore.save(context, "https://dl.example/map.dat", "/sdcard/map.dat", start);

        // Only thread 2 of the app's record moves to 4096; thread 1 and the other address stay at
        // 0.
        DownloadStore.update(context, apk, "/sdcard/app.apk", 2, 4096);
        Map<Integer, Integer> resumed = DownloadStore.query(context, apk);
        assertEquals(2, resumed.size());
        assertEquals(0, (int) resumed.get(1));
        assertEquals(4096, (int) resumed.get(2));
        assertEquals(0, (int) DownloadStore.query(context, "https://dl.example/map.dat").get(2));

        // delete drops the app's address only; the other record still has both threads.
        DownloadStore.delete(context, apk);
        assertTrue(DownloadStore.query(context, apk).isEmpty());
        assertEquals(2, DownloadStore.query(context, "https://dl.example/map.dat").size());
    }

    /**
     * The update resumed after a cancel (1000 of its 4000 bytes kept) from a server that answers the range asked with
     * the whole file (200): the download delivers no file as done unless it is the server's file.
     */
    @Test
    public void aResumeTheServerAnswersWholeDeliversNoCorruptedFile() throws Exception {
        byte[] apk = new byte[4000];
        // Bytes 0 to 999 are zero and 1000 to 3999 are 7, so the kept part followed by the whole
        // body (1000 + 4000 bytes) cannot equal the server's file.
        Arrays.fill(apk, 1000, 4000, (byte) 7);
        // Port 0 lets the system pick a free port, which is read back for the url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // Always 200 with the full length, whatever headers the request carries.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            OneDownModel model = new OneDownModel();
            model.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            // fileName gets the cache directory and savePath the name; the partial file below sits
            // in that directory with a .download suffix.
            model.fileName = context.getCacheDir().getPath();
            model.savePath = "app.apk";
            model.threadCount = 1;
            File kept = new File(context.getCacheDir(), "app.apk.download");
            // The first 1000 bytes are already on disk, matching the offset saved for thread 1.
            Files.write(kept.toPath(), Arrays.copyOf(apk, 1000));
            DownloadStore.save(context, model.url, kept.getPath(), Collections.singletonMap(1, 1000));
            File done = new Downloader(context, model).download2(null);
            // A null from download2 passes; any returned file must hold exactly the server's 4000
            // bytes.
            assertTrue(done == null || Arrays.equals(apk, Files.readAllBytes(done.toPath())));
        } finally {
            server.stop(0);
        }
    }
}
