/*
 * Stand-in for the H5 container ("Nebula") core, a framework piece that cannot be had: a page on Android's
 * WebView with a JS bridge that hands each call to the plugins registered through MPNebula.registerH5Plugin.
 */
package com.alipay.mobile.nebulacore.web;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** A page resource's stream: reads from the real stream, which a subclass opens. */
public abstract class H5InputStream extends InputStream {

    protected String url;
    protected H5InputListener listener;
    protected InputStream realStream;
    protected HttpURLConnection connection;
    protected int statusCode;
    protected boolean useFallbackProvider;

    public H5InputStream(String url, H5InputListener listener) {
        this.url = url;
        this.listener = listener;
    }

    protected abstract InputStream createRealStream();

    private InputStream stream() throws IOException {
        if (realStream == null) {
            realStream = createRealStream();
        }
        if (realStream == null) {
            throw new IOException("no stream for " + url);
        }
        return realStream;
    }

    @Override
    public int read() throws IOException {
        return stream().read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return stream().read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        if (realStream != null) {
            realStream.close();
        }
        if (connection != null) {
            connection.disconnect();
        }
    }
}
