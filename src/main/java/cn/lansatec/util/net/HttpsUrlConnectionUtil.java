/*
 * Posts a request body over HTTPS and returns the response text. A fresh SSLContext, built for a
 * protocol named by a StringTable entry, supplies the socket factory on every call. The body is
 * written and its stream closed, and the reply is read only on HTTP 200; any other status code is
 * logged. Any exception ends the try block without logging, and the finally block closes whatever
 * was opened.
 */
package cn.lansatec.util.net;

import android.text.TextUtils;

import cn.lansatec.util.LoggerUtil;

import app.scanner.StringTable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * https连接工具
 */
public class HttpsUrlConnectionUtil {

    public static String post(String url, String json) {
        return post(url, json, StringTable.get(124590));
    }

    public static String post(String url, String json, String charset) {
        BufferedReader reader = null;
        // This one value serves both as a request header value and as the charset for decoding the
        // response.
        String encoding = StringTable.get(124591);
        String result = StringTable.get(124592);
        HttpsURLConnection connection = null;
        OutputStream outputStream = null;
        try {
            SSLContext sslContext = SSLContext.getInstance(StringTable.get(124593));
            // Default trust managers validate the server certificate chain
            sslContext.init(null, null, new SecureRandom());
            SSLSocketFactory ssf = sslContext.getSocketFactory();
            URL realUrl = new URL(url);
            connection = (HttpsURLConnection) realUrl.openConnection();
            // The factory is set on this connection only, so no process-wide default is changed.
            connection.setSSLSocketFactory(ssf);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod(StringTable.get(124594));
            connection.setRequestProperty(StringTable.get(124595), encoding);
            // A null or empty charset falls back to another fixed StringTable value.
            connection.setRequestProperty(StringTable.get(124596), TextUtils.isEmpty(charset) ? StringTable.get(124597) : charset);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            outputStream = connection.getOutputStream();
            // Encoded with the platform default charset, independent of both encoding and charset.
            outputStream.write((json).getBytes());
            // Closed before getResponseCode so the body is fully sent; the finally block also
            // closes it, since the reference is kept.
            outputStream.close();
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), encoding));
                String temp;
                while ((temp = reader.readLine()) != null) {
                    // readLine drops line terminators, so lines are joined with no separator.
                    result += temp;
                }
            } else {
                LoggerUtil.i(StringTable.get(124598), StringTable.get(124599) + responseCode);
            }
        } catch (MalformedURLException e) {

        } catch (IOException e) {

        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Returns the starting StringTable value when the call fails or the status is not 200, or
        // that value plus any lines read before a failure.
        return result;
    }
}
