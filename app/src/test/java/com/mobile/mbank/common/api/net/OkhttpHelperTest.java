package com.mobile.mbank.common.api.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** OkhttpHelper's downloads from a file server on loopback that has no such file, or from no server. */
@RunWith(RobolectricTestRunner.class)
public class OkhttpHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = "<html>Not Found</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app-release.apk";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void missingFileIsReportedAsFailedAndNotSaved() throws Exception {
        File dir = folder.newFolder("download");
        final String[] outcome = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        OkhttpHelper.getInstance().download(url, dir.getPath(), "app-release.apk", new OkhttpHelper.DownloadListener() {
            @Override
            public void downloadSuccess(File file) {
                outcome[0] = "success";
                done.countDown();
            }

            @Override
            public void downloadProgress(long current, long total) {
            }

            @Override
            public void downloadFailed() {
                outcome[0] = "failed";
                done.countDown();
            }
        });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("failed", outcome[0]);
        assertFalse(new File(dir, "app-release.apk").exists());
    }

    @Test
    public void downloadToSaveFromNoServerIsReportedAsFailed() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        final boolean[] failed = new boolean[1];
        OkhttpHelper.getInstance().downloadFileWithSave("http://127.0.0.1:" + closedPort + "/shield.dat",
                new File(folder.getRoot(), "shield.dat").getPath(), new OkhttpHelper.DownloadCallBack() {
                    @Override
                    public void downloadSuccess(InputStream inputStream, String filename) {
                    }

                    @Override
                    public void downloadFailed() {
                        failed[0] = true;
                    }
                });

        assertTrue(failed[0]);
    }
}
