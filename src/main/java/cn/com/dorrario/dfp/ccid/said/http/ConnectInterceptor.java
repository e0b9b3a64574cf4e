/*
 * Configures the connection created earlier in the chain: input on, output only for requests with
 * a body, 7000 ms connect and read timeouts, redirects followed, caching off. When the URL
 * protocol equals table entry 27393, ignoring case, it installs the client's socket factory and
 * ZXHostnameVerifier. Request headers are copied on, then the connection is connected and
 * chain.proceed continues.
 */
package cn.com.dorrario.dfp.ccid.said.http;

import app.scanner.StringTable;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class ConnectInterceptor implements Interceptor {

    /**
     * Supplies the SSL socket factory applied to the matching connections.
     */
    public final ZXHttpClient client;
    public ConnectInterceptor(ZXHttpClient client) { this.client = client; }

    @Override
    public Response intercept(RealInterceptorChain chain) throws IOException
    {
        Request userRequest = chain.request;
        HttpURLConnection connection = chain.connection;
        connection.setDoInput(true);

        boolean is_POST = (userRequest.body != null);
        connection.setDoOutput(is_POST);

        connection.setConnectTimeout(7000);
        connection.setReadTimeout(7000);
        connection.setInstanceFollowRedirects(true);
        connection.setUseCaches(false);

        // set SSL socket factory and hostname verifier
        String protocol = userRequest.url.getProtocol();
        if (StringTable.lookup(27393).equalsIgnoreCase(protocol))
        {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
            httpsURLConnection.setSSLSocketFactory(client.sslSocketFactory);
            httpsURLConnection.setHostnameVerifier(ZXHostnameVerifier.INSTANCE);
        }

        // set request headers
        Map<String, String> requestHeaders = userRequest.headers;
        // A null or empty header map skips copying; setRequestProperty replaces any earlier value
        // under the same key.
        if (requestHeaders != null && requestHeaders.size() > 0)
        {
            for (String key : requestHeaders.keySet()) {
                connection.setRequestProperty(key, requestHeaders.get(key));
            }
        }

        // Every setting above must come before connect(); HttpURLConnection rejects most of them
        // with IllegalStateException once connected.
        connection.connect();
        Response response = chain.proceed(userRequest, connection);
        return response;
    }

}
