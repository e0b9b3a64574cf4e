/*
 * Prepares an outgoing request before the rest of the chain runs: it opens an HttpURLConnection
 * for the request URL, fills in body type and length headers plus defaults for host, a fixed
 * header and accepted encoding, then hands request and connection to chain.proceed. Header changes
 * are made in place on the request's own header map. On return, if it added the encoding header
 * itself and the response reports that same encoding, it swaps in a GZIPInputStream-backed body so
 * callers read decompressed bytes.
 */
package cn.com.dorrario.dfp.ccid.said.http;

import app.scanner.StringTable;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class BridgeInterceptor implements Interceptor {

    public BridgeInterceptor() {}

    @Override
    public Response intercept(RealInterceptorChain chain) throws IOException
    {
        Request userRequest = chain.request;
        // openConnection does not connect; later interceptors take this object from
        // chain.connection to configure and connect it.
        HttpURLConnection connection = (HttpURLConnection) userRequest.url.openConnection();

        // http request header
        RequestBody requestBody = userRequest.body;
        String LENGTH_HEADER = StringTable.lookup(73125);
        if (requestBody != null)
        {
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                userRequest.headers.put(StringTable.lookup(73126), contentType.toString());
            }
            long contentLength = requestBody.contentLength();
            String NO_LENGTH_HEADER = StringTable.lookup(73127);

            // -1 means the length is unknown; a body made by RequestBody.create over 5 bytes
            // reports 5, so the length header becomes "5" and the no-length header is dropped,
            // keeping only one of the pair.
            if (contentLength != -1)
            {
                userRequest.headers.put(LENGTH_HEADER, Long.toString(contentLength));
                userRequest.headers.remove(NO_LENGTH_HEADER);
            }
            else
            {
                userRequest.headers.put(NO_LENGTH_HEADER, StringTable.lookup(73128));
                userRequest.headers.remove(LENGTH_HEADER);
            }
        }

        // header carrying the URL host, set when missing
        String HOST_HEADER = StringTable.lookup(73129);
        if (userRequest.headers.get(HOST_HEADER) == null) {
            userRequest.headers.put(HOST_HEADER, userRequest.url.getHost());
        }

        // header with a fixed default value, set when missing
        String DEFAULT_HEADER = StringTable.lookup(73130);
        if (userRequest.headers.get(DEFAULT_HEADER) == null) {
            userRequest.headers.put(DEFAULT_HEADER, StringTable.lookup(73131));
        }

        boolean transparentGzip = false;

        // request compressed response only when the caller did not ask for an encoding itself
        String ENCODING_REQUEST_HEADER = StringTable.lookup(73132);
        if (userRequest.headers.get(ENCODING_REQUEST_HEADER) == null && userRequest.headers.get(StringTable.lookup(73134)) == null) {
            transparentGzip = true;
            userRequest.headers.put(ENCODING_REQUEST_HEADER, StringTable.lookup(73133));
        }

        Response response = chain.proceed(userRequest, connection);
        String ENCODING_RESPONSE_HEADER = StringTable.lookup(73135);

        if (transparentGzip
                && StringTable.lookup(73133).equalsIgnoreCase(response.header(ENCODING_RESPONSE_HEADER))) {
            ResponseBody responseBody = response.body;
            if (responseBody != null) {
                // Length -1 because the decompressed size is not known; keeping the wire length
                // would make ResponseBody.bytes() compare it against the decompressed count and
                // throw on a mismatch.
                response.body = ResponseBody.create(response.body.contentType(), -1L
                        , new GZIPInputStream(response.body.byteStream()));
                response.headers.remove(ENCODING_RESPONSE_HEADER);
                response.headers.remove(LENGTH_HEADER);
            }
        }

        return response;
    }

}
