/*
 * Holds the outcome of a HttpURLConnection request as plain values: body text, lengths, status
 * code and message, plus a snapshot of the response headers. It stays usable after the connection
 * is disconnected, and getBody does no I/O.
 */
package com.tencent.open.http;

import app.scanner.StringTable;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An implementation of Http-Response, using <code>HttpURLConnection<code>.
 */
class UrlHttpResponse implements HttpResponse2 {

    private int requestLength;
    private String body;
    private Map<String, List<String>> headers;
    private int contentLength;
    private int statusCode;
    private String statusMessage;

    public UrlHttpResponse(HttpURLConnection conn, String body, int contentLength,
                           int requestLength, int statusCode, String statusMessage) {
        this.body = body;
        this.contentLength = contentLength;
        this.requestLength = requestLength;
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        // Headers are copied into a new map at construction, which must happen before disconnect.
        // A null connection or header map leaves the map empty. HashMap accepts the null key that
        // HttpURLConnection uses for the status line.
        headers = new HashMap<String, List<String>>();
        if (conn != null) {
            Map<String, List<String>> map = conn.getHeaderFields();
            if (map != null) {
                headers.putAll(map);
            }
        }
    }

    @Override
    public String toString() {
        // Multi-line dump with one labelled field per line and the body closed by ']'. Headers are
        // not included.
        return new StringBuilder(this.getClass().getSimpleName())
                .append('@').append(this.hashCode()).append('\n')
                .append(StringTable.get(69916)).append(body).append(']').append('\n')
                .append(StringTable.get(69917)).append(contentLength).append('\n')
                .append(StringTable.get(69918)).append(requestLength).append('\n')
                .append(StringTable.get(69919)).append(statusCode).append('\n')
                .append(StringTable.get(69920)).append(statusMessage).toString();
    }

    @Override
    public String getBody() {
        return this.body;
    }

    @Override
    public int getContentLength() {
        return this.contentLength;
    }

    @Override
    public int getRequestLength() {
        return this.requestLength;
    }

    @Override
    public int getStatusCode() {
        return this.statusCode;
    }
}
