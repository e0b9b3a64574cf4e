package com.alipay.android.shareassist.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AsyncWeiboRunnerTest {

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void postWithPictureSendsThePictureBytesAndTheFields() throws Exception {
        WeiboParameters params = new WeiboParameters();
        params.add("status", "hello");
        params.setMediaData("PICTURE-BYTES".getBytes(StandardCharsets.UTF_8));

        AsyncWeiboRunner.openUrl(serve(200), "POST", params);

        String body = received.toString("UTF-8");
        assertTrue(body, body.contains("PICTURE-BYTES"));
        assertTrue(body, body.contains("hello"));
    }

    @Test
    public void errorStatusIsReportedAsAFailure() throws Exception {
        WeiboParameters params = new WeiboParameters();
        params.add("status", "hello");

        try {
            AsyncWeiboRunner.openUrl(serve(400), "POST", params);
            fail("an error status was returned as a body");
        } catch (WeiboException e) {
            assertEquals(400, e.getStatusCode());
        }
    }

    /** Starts a loopback server that keeps the request body and answers "{}" with the status. */
    private String serve(int status) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    received.write(buf, 0, n);
                }
            }
            exchange.sendResponseHeaders(status, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }
}
