/*
 * Posts a request body to a URL with HttpURLConnection and returns the response text. The
 * two-argument post supplies a charset from a fixed StringTable entry and delegates to the
 * three-argument post. That method writes the body, reads the reply only on HTTP 200, logs other
 * status codes, and closes whichever of reader, stream and connection were opened.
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
import java.net.URL;

/**
 * http连接工具
 */

public class HttpUrlConnectionUtil {

    public static String post(String url, String json) {
        return post(url, json, StringTable.get(100545));
    }

    public static String post(String url, String json, String charset) {
        BufferedReader reader = null;
        // Response lines are appended to this starting value. On a non-200 reply or an exception
        // the caller gets it back unchanged; if a failure occurs mid-read, the lines read so far
        // are included.
        String result = StringTable.get(100546);
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        try {
            // String.getBytes() with no argument encodes with the platform default charset; the
            // charset parameter only sets a request header.
            byte[] data = json.getBytes();
            URL realUrl = new URL(url);
            connection = (HttpURLConnection) realUrl.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty(StringTable.get(100547), StringTable.get(100548));
            // A null or empty charset falls back to another fixed StringTable value.
            connection.setRequestProperty(StringTable.get(100549), TextUtils.isEmpty(charset) ? StringTable.get(100550) : charset);
            connection.setUseCaches(false);
            connection.setRequestMethod(StringTable.get(100551));
            connection.setInstanceFollowRedirects(true);
            outputStream = connection.getOutputStream();
            outputStream.write(data);
            outputStream.flush();

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // The response is decoded with a fixed StringTable charset, not with the charset
                // argument.
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StringTable.get(100552)));
                String temp;
                // readLine strips line terminators, so a multi-line body is returned with its
                // lines joined directly.
                while ((temp = reader.readLine()) != null) {
                    result += temp;
                }
            } else {
                LoggerUtil.i(StringTable.get(100553), StringTable.get(100554) + responseCode + StringTable.get(100555) + connection.getResponseMessage());
            }
        } catch (Exception e) {
            // Any failure, including a null json or a malformed url, is only printed here; the
            // method still returns result.
            e.printStackTrace();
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
        return result;
    }
}
