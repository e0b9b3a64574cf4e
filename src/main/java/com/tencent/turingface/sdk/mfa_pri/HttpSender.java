/*
 * Sends a byte array as an HTTP request to the URL given at construction and returns an
 * Outcome.Payload holding a result code and the response body. It first classifies the active
 * network, then opens a connection (through an HTTP proxy only for mobile networks with a proxy
 * set), sets the request headers, writes the body and checks the status, and finally reads the
 * whole response. Each stage reports its own failure range: -1000s for opening, -2000s for writing
 * or status, -4000s for reading. Only code 0 comes with a non-empty-array body.
 */
package com.tencent.turingface.sdk.mfa_pri;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.tencent.turingcam.AppContextHolder;
import com.tencent.turingcam.NetworkUtils2;
import com.tencent.turingcam.LogBuilder;

import app.scanner.StringTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

public class HttpSender implements Outcome {

    /**
     * Target address; it is parsed anew on every send, so a bad URL shows up as -1053 on each call
     * rather than at construction.
     */
    public final String url;

    @Override
    public Outcome.Payload send(byte[] data) {
        int networkType;
        int resultCode;
        HttpURLConnection httpURLConnection = null;
        String targetUrl = this.url;
        // Read once up front and sent as a header value further down.
        String headerValue = StringTable.get(95624);
        Context context;
        // Reads the shared context while holding the AppContextHolder class monitor, so a value
        // stored under the same monitor by another thread is seen.
        synchronized (AppContextHolder.class) {
            context = AppContextHolder.context;
        }
        boolean responseOk = false;
        // networkType: 1 = direct (Wi-Fi), 2 = mobile through the configured proxy, 3 = other direct connection, 4 = no connection
        NetworkInfo activeNetworkInfo = null;
        Throwable lookupError = null;
        // Any throw here, including a NullPointerException from a null context, is kept and
        // classified below instead of aborting the send.
        try {
            activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringTable.get(95625))).getActiveNetworkInfo();
        } catch (Throwable t) {
            lookupError = t;
        }
        // A lookup error whose message contains the table string still lets the request go out as
        // a direct connection; a null message or any other text means no connection.
        if (lookupError != null) {
            String message = lookupError.getMessage();
            if (message == null || !message.contains(StringTable.get(95626))) {
                networkType = 4;
            } else {
                networkType = 1;
            }
        } else if (activeNetworkInfo != null && (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTING || activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED)) {
            if (activeNetworkInfo.getType() == 1) {
                networkType = 1;
            } else if (activeNetworkInfo.getType() == 0) {
                String proxyHost = NetworkUtils2.getProxyHost(context);
                // Both a non-empty host and a positive port are needed; otherwise a mobile network
                // connects directly.
                if (proxyHost != null && proxyHost.length() > 0 && NetworkUtils2.getProxyPort(context) > 0) {
                    networkType = 2;
                } else {
                    networkType = 3;
                }
            } else {
                networkType = 3;
            }
        } else {
            networkType = 4;
        }
        if (networkType != 4) {
            try {
                URL requestUrl = new URL(targetUrl);
                if (networkType == 2) {
                    // The unresolved address leaves the proxy's name lookup to connection time, so
                    // a bad proxy name fails there (as -2056) rather than here.
                    httpURLConnection = (HttpURLConnection) requestUrl.openConnection(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(NetworkUtils2.getProxyHost(AppContextHolder.getContext()), NetworkUtils2.getProxyPort(AppContextHolder.getContext()))));
                } else {
                    httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
                }
                // Fifteen seconds each for connecting and for waiting on data.
                httpURLConnection.setReadTimeout(15000);
                httpURLConnection.setConnectTimeout(15000);
                resultCode = 0;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                resultCode = -1053;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                resultCode = -1057;
            } catch (SecurityException e) {
                e.printStackTrace();
                resultCode = -1058;
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
                resultCode = -1059;
            } catch (IOException e) {
                e.printStackTrace();
                resultCode = -1056;
            } catch (Throwable t) {
                t.printStackTrace();
                resultCode = -1000;
            }
        } else {
            // No connection object exists on this path, so the failure branch below has nothing to
            // disconnect.
            resultCode = -1052;
        }
        if (resultCode == 0) {
            try {
                int length = data.length;
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setRequestMethod(StringTable.get(95627));
                httpURLConnection.setRequestProperty(StringTable.get(95628), StringTable.get(95629));
                httpURLConnection.setRequestProperty(StringTable.get(95630), StringTable.get(95631));
                // With redirects off, a 3xx reply is reported as a failure, for example 302
                // becomes -2302.
                httpURLConnection.setInstanceFollowRedirects(false);
                httpURLConnection.setRequestProperty(StringTable.get(95632), StringTable.get(95633));
                httpURLConnection.setRequestProperty(StringTable.get(95634), StringTable.get(95635));
                httpURLConnection.setRequestProperty(StringTable.get(95636), StringTable.get(95637));
                httpURLConnection.setRequestProperty(StringTable.get(95638), headerValue);
                // The value ends with the body length, so an empty body sends a length of 0.
                httpURLConnection.setRequestProperty(StringTable.get(95639), StringTable.get(95640) + length);
                try {
                    // This header is optional; any exception while adding it is swallowed so the
                    // request still goes out.
                    if (Build.VERSION.SDK != null) {
                        httpURLConnection.setRequestProperty(StringTable.get(95641), StringTable.get(95642));
                    }
                } catch (Exception ignored) {
                }
                // Getting the output stream opens the connection, so connect failures surface in
                // the catches below.
                OutputStream outputStream = httpURLConnection.getOutputStream();
                outputStream.write(data);
                outputStream.flush();
                outputStream.close();
                // HttpURLConnection returns -1 when no status code can be parsed from the reply;
                // other non-200 codes are offset from -2000, for example 404 gives -2404.
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    responseOk = true;
                    resultCode = 0;
                } else if (responseCode == -1) {
                    resultCode = -2000;
                } else {
                    resultCode = (-2000) - responseCode;
                }
            } catch (IllegalAccessError e) {
                e.printStackTrace();
                resultCode = -2060;
                Log.e(StringTable.get(95651), LogBuilder.create(StringTable.get(95650)).append(e.getMessage()).toString());
            } catch (IllegalStateException e) {
                e.printStackTrace();
                resultCode = -2061;
                Log.e(StringTable.get(95649), LogBuilder.create(StringTable.get(95648)).append(e.getMessage()).toString());
            } catch (ProtocolException e) {
                e.printStackTrace();
                resultCode = -2051;
                Log.e(StringTable.get(95647), LogBuilder.create(StringTable.get(95646)).append(e.getMessage()).toString());
            } catch (IOException e) {
                e.printStackTrace();
                resultCode = -2056;
                Log.e(StringTable.get(95645), LogBuilder.create(StringTable.get(95644)).append(e.getMessage()).toString());
            } catch (Throwable t) {
                Log.w(StringTable.get(95643), t);
                t.printStackTrace();
                resultCode = -2000;
            }
        }
        // On any failure the connection is released and an empty body returned, so callers never
        // see partial data.
        if (resultCode != 0) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            return new Outcome.Payload(resultCode, new byte[0]);
        }
        AtomicReference atomicReference = new AtomicReference();
        // Stays -4000 if the read fails with a non-IO exception.
        int readCode = -4000;
        if (httpURLConnection != null && responseOk) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                InputStream inputStream = httpURLConnection.getInputStream();
                while (true) {
                    // Reads byte by byte until end of stream, holding the whole body in memory.
                    int read = inputStream.read();
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(read);
                }
                atomicReference.set(byteArrayOutputStream.toByteArray());
                readCode = 0;
            } catch (IOException e) {
                e.printStackTrace();
                readCode = -4056;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Released whether or not the read succeeded.
            httpURLConnection.disconnect();
        }
        if (readCode != 0) {
            return new Outcome.Payload(readCode, new byte[0]);
        }
        // Success: code 0 with the full body, which is an empty array if the server sent nothing.
        return new Outcome.Payload(readCode, (byte[]) atomicReference.get());
    }

    public HttpSender(String url) {
        this.url = url;
    }
}
