/*
 * Runs FileDownloader against a JDK HttpServer on loopback and compares the file it writes with
 * the served body. The download helper starts the server on a free port and lets the test's
 * handler answer each request. It runs the download synchronously through doInBackground. The
 * server is stopped in finally, so a failed assertion doesn't leave it running.
 */
package pl.elnefen.olivegreen.elnefen_old.data.io.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import pl.elnefen.olivegreen.activity.MyApp;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    private static final byte[] BODY = "0123456789".getBytes();

    /** The file that a download from a server answering with handler leaves, which must end without an error. */
    private static byte[] download(HttpHandler handler) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f", handler);
        server.start();
        try {
            File dest = new File(MyApp.dataDir() + "f.bin");
            // Under Robolectric, StatFs doesn't read a real disk. Registering stats for the
            // destination gives its path free blocks to report.
            ShadowStatFs.registerStats(dest, 1000, 1000, 1000);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f";
            assertNull(new FileDownloader(url, dest.getPath(), RuntimeEnvironment.getApplication()).doInBackground());
            return Files.readAllBytes(dest.toPath());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aBodyWithoutALengthIsDownloaded() throws Exception {
        assertArrayEquals(BODY, download(exchange -> {
            exchange.sendResponseHeaders(200, 0); // chunked, no Content-Length
            exchange.getResponseBody().write(BODY);
            exchange.close();
        }));
    }

    /**
     * The timeout ends the test if the downloader keeps retrying.
     */
    @Test(timeout = 30000)
    public void aCutOffBodyIsResumedWhetherOrNotTheServerKeepsTheRange() throws Exception {
        // The same cut-off first answer is tried against both kinds of resume answer.
        for (boolean ranges : new boolean[] {true, false}) {
            assertArrayEquals(BODY, download(exchange -> {
                // The handler tells the first request from the resume by the Range header.
                if (exchange.getRequestHeaders().getFirst("Range") == null) {
                    exchange.sendResponseHeaders(200, BODY.length);
                    exchange.getResponseBody().write(BODY, 0, 5); // the answer ends after 5 of its 10 bytes
                } else if (ranges) {
                    exchange.sendResponseHeaders(206, 5);
                    exchange.getResponseBody().write(BODY, 5, 5);
                } else {
                    // The full body arrives again, so the downloader must start the file over.
                    // Appending it would leave 15 bytes (5 plus 10) and fail the comparison.
                    exchange.sendResponseHeaders(200, BODY.length); // the range is ignored
                    exchange.getResponseBody().write(BODY);
                }
                exchange.close();
            }));
        }
    }
}
