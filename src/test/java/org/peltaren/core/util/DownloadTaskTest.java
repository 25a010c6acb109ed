/*
 * Tests DownloadTask and FileDownloadManager against a local HTTP server with one route that
 * answers 200 and one that answers 404. The callback records completion and failure events in
 * order and sums the progress values. The tests cover a successful save, an error answer, a
 * company with no files, a download whose completion reads the stored path, and the image scaling
 * calculation.
 */
package org.peltaren.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The download step every catalog and measurement file goes through: only a 200 answer is kept,
 * progress adds up to the whole file, and a failure is reported without leaving a file behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadTaskTest {

    /**
     * Target files go into a fresh folder for each test, so no file survives between tests.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;
    private final byte[] body = "roof shingle spec sheet".getBytes(StandardCharsets.UTF_8);

    private final List<String> events = new ArrayList<>();
    /**
     * Sum of every onProgress value; a complete download should add up to 100.
     */
    private double progress;
    private final DownloadTask.DownloadCallback callback = new DownloadTask.DownloadCallback() {
        @Override public void onDownloaded(long id, String remoteUrl, String localPath) { events.add("done " + id); }
        @Override public void onFailed(long id, String remoteUrl) { events.add("failed " + id); }
        @Override public void onProgress(double value) { progress += value; }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free loopback port; base is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/files/spec.txt", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.createContext("/files/missing.txt", exchange -> {
            byte[] error = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            // The 404 route still sends a JSON body, which must not end up in the target file.
            exchange.sendResponseHeaders(404, error.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(error); }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void okAnswerIsSavedAndReported() throws Exception {
        File target = new File(folder.getRoot(), "spec.txt");
        // run is called on the test thread, so the file and the events are in place when it
        // returns.
        new DownloadTask(7, target.getPath(), base + "/files/spec.txt", callback).run();

        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        assertEquals(100.0, progress, 0.001);
        assertEquals(List.of("done 7"), events);
    }

    @Test
    public void errorAnswerIsAFailureAndWritesNothing() {
        File target = new File(folder.getRoot(), "missing.txt");
        // The static download returns false and must not create the target file for an error
        // answer.
        boolean ok = DownloadTask.download(8L, base + "/files/missing.txt", target.getPath(), callback);

        assertFalse(ok);
        assertFalse(target.exists());
        assertEquals(List.of("failed 8"), events);
    }

    @Test
    public void catalogWithoutFilesIsReportedComplete() {
        org.peltaren.core.model.Company company = new org.peltaren.core.model.Company();
        company.setId(42);
        // A company with no file URLs; completion is reported before start returns, since the
        // assertion follows immediately.
        new FileDownloadManager(company, new FileDownloadManager.DownloadCallback() {
            @Override public void onCompleted(org.peltaren.core.model.Company c) { events.add("completed " + c.getId()); }
            @Override public void onDownloadError(org.peltaren.core.model.Company c, FileDownloadManager m) { events.add("error"); }
            @Override public void onCancelled(org.peltaren.core.model.Company c, FileDownloadManager m) { events.add("cancelled"); }
            @Override public void onProgressUpdate(org.peltaren.core.model.Company c, double value) { }
        }).start();

        assertEquals(List.of("completed 42"), events);
    }

    @Test
    public void completionFindsTheDownloadedPathStored() {
        org.peltaren.core.model.Company company = new org.peltaren.core.model.Company();
        company.setId(43);
        company.setLogoUrl(base + "/files/spec.txt");
        org.peltaren.core.database.provider.CatalogProvider store =
            new org.peltaren.core.database.provider.CatalogProvider(org.robolectric.RuntimeEnvironment.getApplication());
        // The company is stored first, so the download can record its local logo path in the
        // database.
        store.saveCatalog(List.of(), List.of(), List.of(company), List.of());
        new FileDownloadManager(company, new FileDownloadManager.DownloadCallback() {
            // Completion reads the stored path back instead of using the in-memory company.
            @Override public void onCompleted(org.peltaren.core.model.Company c) { events.add(String.valueOf(store.getCompany(43).getLocalLogoUrl())); }
            @Override public void onDownloadError(org.peltaren.core.model.Company c, FileDownloadManager m) { events.add("error"); }
            @Override public void onCancelled(org.peltaren.core.model.Company c, FileDownloadManager m) { events.add("cancelled"); }
            @Override public void onProgressUpdate(org.peltaren.core.model.Company c, double value) { }
        }).start();

        // This download finishes on another thread, so the test polls for up to 250 rounds of 20
        // ms, about 5 seconds.
        for (int i = 0; i < 250 && events.isEmpty(); i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // The stored path has to be the one FileStorage derives from the company id and the logo
        // URL.
        assertEquals(List.of(FileStorage.getCompanyFilePath(43, base + "/files/spec.txt")), events);
    }

    @Test
    public void largeImagesAreFittedIntoTheLimit() {
        // 4000 by 3000 with a limit of 1920 scales by 1920/4000 = 0.48: the width becomes 1920 and
        // the height 3000 × 0.48 = 1440.
        assertTrue(DownloadTask.computeScaledOptions(4000, 3000, 1920).inScaled);
        assertEquals(1920, DownloadTask.computeScaledOptions(4000, 3000, 1920).outWidth);
        assertEquals(1440, DownloadTask.computeScaledOptions(4000, 3000, 1920).outHeight);
        // 1920 by 1080 is already at the limit, so its height stays 1080.
        assertEquals(1080, DownloadTask.computeScaledOptions(1920, 1080, 1920).outHeight);
    }
}
