package com.alipay.android.shareassist.misc;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AsyncWeiboRunnerTest {

    @Test
    public void postWithPictureSendsThePictureBytesAndTheFields() throws Exception {
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    received.write(buf, 0, n);
                }
            }
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        try {
            WeiboParameters params = new WeiboParameters();
            params.add("status", "hello");
            params.setMediaData("PICTURE-BYTES".getBytes(StandardCharsets.UTF_8));

            AsyncWeiboRunner.openUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/upload", "POST", params);
        } finally {
            server.stop(0);
        }

        String body = received.toString("UTF-8");
        assertTrue(body, body.contains("PICTURE-BYTES"));
        assertTrue(body, body.contains("hello"));
    }
}
