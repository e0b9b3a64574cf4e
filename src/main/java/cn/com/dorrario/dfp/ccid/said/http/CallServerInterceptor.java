/*
 * Sends the request body over the configured HttpURLConnection and turns the server's reply into a
 * Response with code, message, a copy of the header map and a streaming body. Whether a body is
 * written depends on getDoOutput, which ConnectInterceptor sets only when the request has a body.
 */
package cn.com.dorrario.dfp.ccid.said.http;

import app.scanner.StringTable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallServerInterceptor implements Interceptor {

    public CallServerInterceptor() {}

    @Override
    public Response intercept(RealInterceptorChain chain) throws IOException
    {
        Request userRequest = chain.request;
        HttpURLConnection connection = chain.connection;
        if (connection.getDoOutput()) {
            if (userRequest.body != null) {
                // Closed in finally so the stream is released even when writeTo throws.
                OutputStream out = connection.getOutputStream();
                try {
                    userRequest.body.writeTo(out);
                } finally {
                    out.close();
                }
            }
        }
        // getResponseCode waits for the status line, so the body has to be fully written before
        // this call.
        int responseCode = connection.getResponseCode();
        Map<String, List<String>> headers = connection.getHeaderFields();

        // Falls back to the media type named by table entry 86797 when the server sends no content
        // type.
        MediaType netMediaType = MediaType.parse(StringTable.lookup(86797));
        if(connection.getContentType() != null)
            netMediaType = MediaType.parse(connection.getContentType());

        String message = connection.getResponseMessage();

        Response response = new Response();
        response.code = responseCode;
        response.headers = new HashMap<>(headers);
        response.message = message;

        InputStream inputStream = null;
        // Success codes (2xx) read the normal stream; every other code reads the error stream,
        // or an empty stream when the server sent none.
        if (responseCode >= 200 && responseCode < 300) {
            inputStream = connection.getInputStream();
        } else {
            inputStream = connection.getErrorStream();
        }
        if (inputStream == null) {
            inputStream = new ByteArrayInputStream(new byte[0]);
        }

        // getContentLength gives -1 when the length is unknown, which ResponseBody.bytes() treats
        // as skipping its length check.
        response.body = ResponseBody.create(netMediaType, connection.getContentLength(), inputStream);
        return response;
    }

}
