/*
 * Thin HttpURLConnection wrapper behind ResultFactory. Each call opens a connection, sends an
 * optional body and reads the whole response as text. It returns that text in a RequestResult, or
 * wraps the caught exception in one instead, so failures travel inside the result rather than
 * being thrown. URLs that start with a fixed prefix get a socket factory from a freshly
 * initialized SSLContext.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import strings.StringTable;

public class HttpClient implements ResultFactory {
    @Override
    public RequestResult createResult(int timeout, String url) {
        HttpURLConnection httpURLConnection = null;
        BufferedReader br = null;
        RequestResult requestResult;
        try {
            httpURLConnection = openConnection(url);
            httpURLConnection.setRequestProperty(StringTable.get(20948), StringTable.get(20949));
            httpURLConnection.setRequestMethod(StringTable.get(20950));
            httpURLConnection.setReadTimeout(timeout);
            httpURLConnection.setConnectTimeout(timeout);
            InputStream in = httpURLConnection.getInputStream();
            br = new BufferedReader(new InputStreamReader(in));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
            requestResult = new RequestResult(result.toString());
        } catch (Throwable t) {
            t.printStackTrace();
            requestResult = new RequestResult(t);
        } finally {
            // Disconnect runs before the reader is closed, on both the success and the failure
            // path.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return requestResult;
    }

    @Override
    public RequestResult createResultWithExtra(int timeout, String url, String params) {
        HttpURLConnection httpURLConnection = null;
        BufferedReader br = null;
        RequestResult requestResult;
        try {
        	httpURLConnection = openConnection(url);
            httpURLConnection.setRequestProperty(StringTable.get(20951), StringTable.get(20952));
            httpURLConnection.setRequestMethod(StringTable.get(20953));
            httpURLConnection.setConnectTimeout(timeout);
            httpURLConnection.setReadTimeout(timeout);
            if (!TextUtils.isEmpty(params)) {
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                // Body bytes use the platform default charset.
                outputStream.write(params.getBytes());
            }
            InputStream in = httpURLConnection.getInputStream();
            br = new BufferedReader(new InputStreamReader(in));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
            requestResult = new RequestResult(result.toString());
        } catch (Exception t) {
            t.printStackTrace();
            requestResult = new RequestResult(t);
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return requestResult;
    }

    /**
     * Returns null when the URL is malformed or opening fails, so callers fail on first use inside
     * their own try. When SSLContext setup fails, the connection keeps the default socket factory.
     */
    public final HttpURLConnection openConnection(String url) {
        HttpURLConnection connection = null;
        try {
            URL realUrl = new URL(url);
            String protocol = StringTable.get(20954);
            if (url.startsWith(protocol)) {
            	SSLContext sslContext = null;
                try {
                	String SSLCONTEXT = StringTable.get(20955);
                    sslContext = SSLContext.getInstance(SSLCONTEXT);
                    // Null key managers, trust managers and random source select the platform
                    // defaults.
                    sslContext.init(null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                connection = (HttpsURLConnection) realUrl.openConnection();
                if (sslContext != null) {
                    ((javax.net.ssl.HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
                }
            } else {
                connection = (HttpURLConnection) realUrl.openConnection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connection;
    }

}
