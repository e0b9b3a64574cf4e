/*
 * HttpClient built on HttpURLConnection. get, post and postMultipart turn their inputs into a URL,
 * a form-encoded body or a multipart body. doGet, doPost or doMultipartPost then open a
 * connection, apply the shared headers and timeouts through applyHeaders, read a 200 reply fully
 * into a string and wrap the result in an UrlHttpResponse. Each call opens its own connection and
 * closes streams and disconnects in finally. Only the timeouts and user agent persist between
 * calls.
 */
package com.tencent.open.http;

import android.text.TextUtils;

import com.tencent.open.log.SLog;

import app.scanner.StringTable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * An implementation of Http-Request, using <code>HttpURLConnection<code>.
 */

class UrlHttpClient implements HttpClient {

    /**
     * Defaults in milliseconds, applied by applyHeaders to every new connection: 15000 is 15 s to
     * connect and 30000 is 30 s per read.
     */
    private int connectTimeout = 15000;
    private int readTimeout = 30000;
    private final String userAgent;


    public UrlHttpClient(String userAgent) {

        this.userAgent = userAgent;
    }

    @Override
    public void setTimeouts(long connectTimeout, long writeTimeout) {
        // Both values must be positive or neither is applied, and the second parameter becomes the
        // read timeout. The longs are narrowed to int by cast, so they should stay within int
        // range.
        if (connectTimeout > 0 && writeTimeout > 0) {
            this.connectTimeout = (int) connectTimeout;
            this.readTimeout = (int) writeTimeout;
        }
    }

    /**
     * A null or empty queryString leaves url unchanged. The separator added to url depends on
     * where the marker occurs in url. The reported request length is the query length only.
     */
    @Override
    public HttpResponse2 get(String url, String queryString) throws IOException {
        SLog.i(StringTable.get(69860), StringTable.get(69861));

        if (!TextUtils.isEmpty(queryString)) {
            // With a query present, the marker is appended if the URL has none. The second
            // separator is appended if the marker appears but is not last. Nothing extra is added
            // when the URL already ends with the marker.
            int mark = url.indexOf(StringTable.get(69862));
            if (mark == -1)
                url += StringTable.get(69862);
            else if (mark != url.length() - 1)
                url += StringTable.get(69863);

            url += queryString;
        }

        return doGet(url, queryString == null ? 0 : queryString.length());
    }

    @Override
    public HttpResponse2 post(String url, Map<String, String> params) throws IOException {
        SLog.i(StringTable.get(69864), StringTable.get(69865));
        boolean first = true;
        StringBuilder sb = new StringBuilder();
        // Each pair is URL-encoded with the table charset and joined by '&' with no leading
        // separator. An empty map gives an empty body of length 0, and a null key or value makes
        // URLEncoder throw.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                sb.append('&');
            sb.append(URLEncoder.encode(entry.getKey(), StringTable.get(69866)))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), StringTable.get(69866)));
        }
        String postBody = sb.toString();
        return doPost(url, postBody.length(), postBody);
    }

    @Override
    public HttpResponse2 postMultipart(String url, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        // Null or empty files fall back to a plain form post, so params alone are still sent.
        if (files == null || files.size() <= 0)
            return post(url, params);

        // only the first file is sent
        for (Map.Entry<String, byte[]> entry : files.entrySet())
            return doMultipartPost(url, params, entry.getKey(), entry.getValue());

        return null;
    }


    /**
     * Sets the user agent under a table header key, the current timeouts and three fixed header
     * pairs. It must run before the connection opens, because HttpURLConnection refuses request
     * properties once connected.
     */
    private void applyHeaders(HttpURLConnection conn) {
        if (conn == null)
            return;

        conn.setRequestProperty(StringTable.get(69853), this.userAgent);
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setRequestProperty(StringTable.get(69854), StringTable.get(69855));
        conn.setRequestProperty(StringTable.get(69856), StringTable.get(69857));
        conn.setRequestProperty(StringTable.get(69858), StringTable.get(69859));

    }

    private HttpResponse2 doGet(String url, int requestLength) throws IOException {
        HttpURLConnection conn = null;
        String data = null;
        UrlHttpResponse response;

        ByteArrayOutputStream baos = null;
        InputStream is = null;
        try {
            URL reqUrl = new URL(url);
            conn = (HttpURLConnection) reqUrl.openConnection();
            conn.setRequestMethod(StringTable.get(69842));
            applyHeaders(conn);
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            conn.connect();

            String msg;
            // Only status 200 counts as success. Any other status, including other 2xx codes, gets
            // a placeholder body and the server's reason phrase, or a table prefix plus the code
            // when none is sent.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                baos = new ByteArrayOutputStream();
                int ch;
                byte[] b = new byte[1024];
                // The stream is copied in 1024-byte chunks until read returns -1. toString then
                // decodes the bytes with the platform default charset.
                while ((ch = is.read(b)) != -1) {
                    baos.write(b, 0, ch);
                }
                data = baos.toString();

                msg = StringTable.get(69843);
                // The response is built inside try, so UrlHttpResponse copies the headers before
                // finally disconnects. getContentLength is -1 when the server gives no length.
                response = new UrlHttpResponse(conn, data, conn.getContentLength(),
                        requestLength, conn.getResponseCode(), msg);
                return response;
            } else {
                data = StringTable.get(69845);
                msg = conn.getResponseMessage();
                if (msg == null)
                    msg = StringTable.get(69844) + conn.getResponseCode();

                response = new UrlHttpResponse(conn, data, conn.getContentLength(),
                        requestLength, conn.getResponseCode(), msg);
                return response;
            }
        } finally {
            // Cleanup runs on both return and exception. Each close ignores its own errors, so a
            // failing close cannot hide the result or the original exception.
            closeQuietly(baos);
            closeQuietly(is);
            disconnectQuietly(conn);
        }
    }

    private HttpResponse2 doPost(String url, int requestLength, String postBody) throws IOException {
        HttpURLConnection conn = null;
        String data = null;
        UrlHttpResponse response;

        ByteArrayOutputStream baos = null;
        InputStream is = null;
        try {
            URL reqUrl = new URL(url);
            conn = (HttpURLConnection) reqUrl.openConnection();
            conn.setRequestMethod(StringTable.get(69846));
            applyHeaders(conn);
            conn.setDoInput(true);
            // Output and the extra header are set before getOutputStream, because obtaining the
            // stream opens the connection and later properties would be rejected.
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty(StringTable.get(69847), StringTable.get(69848));

            // The body is encoded with a table charset and flushed, so it is fully handed to the
            // connection before the status is read.
            OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream(), StringTable.get(69849));
            osw.write(postBody);
            osw.flush();

            // getOutputStream has already connected, so this call is ignored.
            conn.connect();
            // The length is read before the status branch. Only the 200 branch reports it, and the
            // other branch reports 0.
            int responseLength = conn.getContentLength();

            String msg;
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                baos = new ByteArrayOutputStream();
                int ch;
                byte[] b = new byte[1024];
                while ((ch = is.read(b)) != -1) {
                    baos.write(b, 0, ch);
                }
                data = baos.toString();

                msg = StringTable.get(69850);
                response = new UrlHttpResponse(conn, data, responseLength,
                        requestLength, conn.getResponseCode(), msg);
                return response;
            } else {
                data = StringTable.get(69852);
                msg = conn.getResponseMessage();
                if (msg == null)
                    msg = StringTable.get(69851) + conn.getResponseCode();

                response = new UrlHttpResponse(conn, data, 0,
                        requestLength, conn.getResponseCode(), msg);
                return response;
            }
        } finally {
            closeQuietly(baos);
            closeQuietly(is);
            disconnectQuietly(conn);
        }
    }

    public HttpResponse2 doMultipartPost(String url, Map<String, String> params, String filename,
                                         byte[] fileBlob) throws IOException {
        String charset = StringTable.get(69867);
        SLog.i(StringTable.get(69868), StringTable.get(69869));
        // A random UUID per request serves as the boundary, which makes a clash with parameter or
        // file bytes unlikely.
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = StringTable.get(69876);
        String LINE_END = StringTable.get(69877);
        String CONTENT_TYPE = StringTable.get(69870);

        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        ByteArrayOutputStream baos = null;
        InputStream is = null;

        String data = null;
        UrlHttpResponse response;
        try {
            URL reqUrl = new URL(url);
            conn = (HttpURLConnection) reqUrl.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod(StringTable.get(69871));
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(false);
            // The boundary goes into a request property and applyHeaders runs before connect.
            // Properties cannot change once connected, and the body is written only after connect.
            conn.setRequestProperty(StringTable.get(69872), CONTENT_TYPE + StringTable.get(69873) + BOUNDARY);
            applyHeaders(conn);
            conn.connect();

            dos = new DataOutputStream(conn.getOutputStream());
            int bytes = 0;
            // Each parameter becomes a part: prefix and boundary, a line end, a header line of
            // table strings around the URL-encoded key, a blank line, the URL-encoded value and a
            // line end. getBytes uses the platform default charset.
            if (params != null && params.size() > 0) {
                Iterator<String> it = params.keySet().iterator();
                while (it.hasNext()) {
                    StringBuffer sb = new StringBuffer();
                    String key = it.next();
                    String value = params.get(key);
                    key = URLEncoder.encode(key, charset);
                    value = URLEncoder.encode(value, charset);
                    sb.append(PREFIX)
                            .append(BOUNDARY)
                            .append(LINE_END)
                            .append(StringTable.get(69875))
                            .append(key)
                            .append(StringTable.get(69874))
                            .append(LINE_END)
                            .append(LINE_END)
                            .append(value)
                            .append(LINE_END);
                    String paramsData = sb.toString();
                    SLog.i(StringTable.get(69868), key + StringTable.get(69878)
                            + paramsData + StringTable.get(69879));
                    dos.write(paramsData.getBytes());
                }
            }

            // The file part is written only for a non-empty blob. Its header lines carry filename
            // twice, followed by the raw bytes, a line end and the closing delimiter of prefix,
            // boundary and prefix. Without a file, no closing delimiter is written.
            if (fileBlob != null && fileBlob.length > 0) {
                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX).
                        append(BOUNDARY).
                        append(LINE_END).
                        append(StringTable.get(69875))
                        .append(filename)
                        .append(StringTable.get(69880))
                        .append(filename)
                        .append(StringTable.get(69874)).append(LINE_END).
                        append(StringTable.get(69881)).append(LINE_END).append(LINE_END);
                String paramsStr = sb.toString();
                dos.write(paramsStr.getBytes());
                dos.write(fileBlob, 0, fileBlob.length);
                dos.write(LINE_END.getBytes());
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                dos.write(end_data);
                // bytes counts only the closing delimiter. The reported request length is
                // therefore that delimiter's length with a file and 0 without one.
                bytes += end_data.length;
                dos.flush();
            }

            int res = conn.getResponseCode();
            SLog.i(StringTable.get(69868), String.valueOf(res));

            String retCode;
            // On 200 the body is read as in doGet. Otherwise the body is the status code as
            // decimal text, so 404 gives the body 404. The status message is the same table string
            // either way.
            if (res == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                baos = new ByteArrayOutputStream();
                int ch;
                byte[] b = new byte[1024];
                while ((ch = is.read(b)) != -1) {
                    baos.write(b, 0, ch);
                }
                data = baos.toString();
            } else {
                retCode = "" + conn.getResponseCode();
                data = retCode;
            }
            int contentLength = conn.getContentLength();
            response = new UrlHttpResponse(conn, data, contentLength,
                    bytes, conn.getResponseCode(), StringTable.get(69882));
            return response;
        } finally {
            closeQuietly(dos);
            closeQuietly(is);
            closeQuietly(baos);
            disconnectQuietly(conn);
        }
    }

    /**
     * Swallows every Throwable, Errors included, so cleanup in finally never replaces the method's
     * result or exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;

        try {
            closeable.close();
        } catch (Throwable ignore) {

        }
    }

    /**
     * Ignores exceptions from disconnect for the same reason.
     */
    private static void disconnectQuietly(HttpURLConnection conn) {
        if (conn == null)
            return;

        try {
            conn.disconnect();
        } catch (Exception ignore) {

        }
    }
}
