/*
 * Serves a fixed HTML page from a local JDK HttpServer and reads it fully through FusionNetStream.
 * It forces garbage collection while the stream is still open, then closes the stream and waits
 * for the cached body file. That file is expected in the cache dir's fusion_net_cache folder,
 * named by the MD5 of the url.
 */
package com.didi.onehybrid.resource;

import static org.junit.Assert.assertTrue;

import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.util.MD5Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A page fetched through the network stream is cached once the stream closes, even when garbage
 * collection ran while it was open.
 */
@RunWith(RobolectricTestRunner.class)
public class FusionNetStreamTest {

    @Test
    public void responseIsCachedAfterCloseEvenWhenCollectionRanWhileOpen() throws Exception {
        FusionEngine.init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, and the url is built from the port actually
        // bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page.html", exchange -> {
            byte[] body = "<html>hi</html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.html";
            FusionNetStream stream = new FusionNetStream(url, null);
            while (stream.read() != -1) {
            }
            // Three collections 50 ms apart, run while the stream is still open, are the condition
            // this test is about.
            for (int i = 0; i < 3; i++) {
                System.gc();
                Thread.sleep(50);
            }
            stream.close();

            File body = new File(RuntimeEnvironment.getApplication().getCacheDir(),
                    "fusion_net_cache/" + MD5Util.md5(url) + ".body");
            // The body file may appear after close returns, so the test waits up to 60 × 100 ms =
            // 6 s for it.
            for (int i = 0; i < 60 && !body.exists(); i++) {
                Thread.sleep(100);
            }
            assertTrue(body.exists());
        } finally {
            server.stop(0);
        }
    }
}
