/*
 * Performs carrier-network phone authentication once a requested network becomes available, and
 * reports either an operator code with a token or number, or a failure, to a RequestCallback. The
 * constructor starts a 7-second TimeoutTask on its own Timer. The first onAvailable call claims
 * the finished flag, cancels that timer and picks requestCmcc, requestCucc or requestCtcc by the
 * provider's operator. Each of those opens its connections through the given Network, so the
 * traffic goes over that network. Any exception they throw becomes onFailed(1, message) in
 * onAvailable, and this callback is then unregistered from the ConnectivityManager.
 */
package cn.com.dorrario;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.Network;
import android.text.TextUtils;

import cn.com.dorrario.dfp.ccid.said.http.MediaType;
import cn.com.dorrario.dfp.ccid.said.http.ResponseBody;
import cn.com.dorrario.dfp.ccid.said.net.CheckIPAddrRequest;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import strings.StringTable;

@SuppressLint("NewApi")
public class CarrierNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final CarrierProvider provider;
    public final RequestCallback callback;
    public final ConnectivityManager connectivityManager;
    public final CarrierAuthHelper config;
    public final Timer timer;
    public final TimerTask timeoutTask;
    /**
     * Set by the first onAvailable call; later calls see true and return at once, so each instance
     * runs at most one carrier request.
     */
    public final AtomicBoolean finished;

    public CarrierNetworkCallback(CarrierAuthHelper carrierAuthHelper, CarrierProvider carrierProvider, ConnectivityManager connectivityManager, RequestCallback requestCallback) {
        this.finished = new AtomicBoolean(false);
        this.config = carrierAuthHelper;
        this.provider = carrierProvider;
        this.connectivityManager = connectivityManager;
        this.callback = requestCallback;
        this.timer = new Timer();
        this.timeoutTask = new TimeoutTask(this, carrierAuthHelper);
        // Fires 7000 ms after construction unless onAvailable cancels it first; it reports failure
        // through the callback but does not unregister this network callback.
        this.timer.schedule(this.timeoutTask, 7000);
    }

    /**
     * Static accessor that TimeoutTask uses to reach the callback.
     */
    public static RequestCallback getCallback(CarrierNetworkCallback networkCallback) {
        return networkCallback.callback;
    }

    /**
     * Writes the provider's body as UTF-8 to provider.getUrl() over the given network. It accepts
     * the reply only when the integer result field is 0, the string code equals a fixed value and
     * the token field is non-empty; otherwise the whole reply JSON goes to onFailed(1, ...). A
     * missing required field makes getString or getInt throw JSONException, which reaches
     * onAvailable's catch.
     */
    public final void requestCtcc(Network network) throws Exception {
        URL url = new URL(provider.getUrl());
        HttpURLConnection conn = (HttpURLConnection) network.openConnection(url);
        conn.setConnectTimeout(7000);
        conn.setReadTimeout(7000);
        conn.setRequestProperty(StringTable.get(72662), StringTable.get(72663));
        conn.setRequestProperty(StringTable.get(72664), StringTable.get(72665));
        conn.setRequestMethod(StringTable.get(72666));
        JSONObject jsonObject;
        try {
            conn.connect();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8));
            bufferedWriter.write(provider.getBody());
            bufferedWriter.close();

            MediaType mediaType = MediaType.parse(StringTable.get(72667));
            // Non-200 replies are still parsed: the error stream is read instead, so a JSON error
            // body flows into the checks below rather than throwing here.
            ResponseBody responseBody = ResponseBody.create(mediaType, conn.getContentLength(), conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream());
            jsonObject = new JSONObject(responseBody.string());
        } finally {
            // The connection is released even when writing or parsing throws; the parsed JSON
            // outlives it.
            conn.disconnect();
        }

        String returnCode = jsonObject.getString(StringTable.get(72668));
        int resultCode = jsonObject.getInt(StringTable.get(72669));
        // optString yields an empty string when the token is absent, and the isEmpty check below
        // rejects that.
        String accessToken = jsonObject.optString(StringTable.get(72670));
        if (resultCode != 0 || !StringTable.get(72671).equals(returnCode) || TextUtils.isEmpty(accessToken)) {
            callback.onFailed(1, jsonObject.toString());
            return;
        }
        callback.onSuccess(provider.getOperator().getCode(), accessToken);
    }

    /**
     * Sends the same kind of request as requestCtcc, but the reply nests its status in a
     * sub-object. Success requires both its code and its message to equal fixed values, and the
     * token is read from that sub-object only after the check passes.
     */
    public final void requestCmcc(Network network) throws Exception {
        URL url = new URL(provider.getUrl());
        HttpURLConnection conn = (HttpURLConnection) network.openConnection(url);
        conn.setConnectTimeout(7000);
        conn.setReadTimeout(7000);
        conn.setRequestMethod(StringTable.get(72654));
        JSONObject resultObject;
        String resultCode;
        String resultMessage;
        try {
            conn.connect();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8));
            bufferedWriter.write(provider.getBody());
            bufferedWriter.close();

            MediaType mediaType = MediaType.parse(StringTable.get(72655));
            ResponseBody responseBody = ResponseBody.create(mediaType, conn.getContentLength(), conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream());

            JSONObject jsonObject = new JSONObject(responseBody.string());
            resultObject = jsonObject.getJSONObject(StringTable.get(72656));
            resultCode = resultObject.getString(StringTable.get(72657));
            resultMessage = resultObject.getString(StringTable.get(72658));
        } finally {
            conn.disconnect();
        }
        if (!StringTable.get(72659).equals(resultCode) || !StringTable.get(72660).equals(resultMessage)) {
            callback.onFailed(1, resultObject.toString());
            return;
        }
        // getString throws when the token field is missing even after a successful status, and
        // onAvailable then reports that as a failure.
        String token = resultObject.getString(StringTable.get(72661));
        callback.onSuccess(provider.getOperator().getCode(), token);
    }

    /**
     * Runs in two steps. The provider URL plus query is first requested with the default method
     * and no body, and that reply's JSON holds a second URL, which is requested with the same
     * query appended. For YD_CUCC the whole second reply is passed to onSuccess as text. For other
     * operators one field is extracted and passed, with the app id, to
     * CheckIPAddrRequest.checkIPAddr before success is reported.
     */
    public final void requestCucc(Network network) throws Exception {
        String url = config.appendQuery(provider.getUrl(), provider.getQuery());
        HttpURLConnection conn = (HttpURLConnection) network.openConnection(new URL(url));
        HttpURLConnection conn2 = null;
        String phoneNumber;
        try {
            conn.setConnectTimeout(7000);
            conn.setReadTimeout(7000);
            conn.connect();

            MediaType mediaType = MediaType.parse(StringTable.get(72672));
            ResponseBody responseBody = ResponseBody.create(mediaType, conn.getContentLength(), conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream());
            JSONObject js = new JSONObject(responseBody.string());
            String urlToGet = js.optString(StringTable.get(72673));
            if (TextUtils.isEmpty(urlToGet)) {
                // An empty follow-up URL aborts with the first reply's JSON as the exception
                // message, which onAvailable forwards to onFailed.
                throw new RuntimeException(js.toString());
            }
            urlToGet = config.appendQuery(urlToGet, provider.getQuery());
            conn2 = (HttpURLConnection) network.openConnection(new URL(urlToGet));
            conn2.setConnectTimeout(7000);
            conn2.setReadTimeout(7000);
            conn2.connect();
            responseBody = ResponseBody.create(mediaType, conn2.getContentLength(), conn2.getResponseCode() == HttpURLConnection.HTTP_OK ? conn2.getInputStream() : conn2.getErrorStream());
            js = new JSONObject(responseBody.string());
            if (provider.getOperator() == OperatorType.YD_CUCC) {
                phoneNumber = js.toString();
            } else {
                phoneNumber = js.getString(StringTable.get(72674));
                CheckIPAddrRequest.checkIPAddr(phoneNumber, provider.getAppId());
            }
        } finally {
            // Both connections are closed here; conn2 stays null when the first step fails, hence
            // the null check.
            conn.disconnect();
            if (conn2 != null) {
                conn2.disconnect();
            }
        }
        callback.onSuccess(provider.getOperator().getCode(), phoneNumber);
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        try {
            // Only the first available network is handled.
            if (finished.getAndSet(true)) {
                return;
            }
            // Stopping the timer before the blocking request keeps the timeout from also reporting
            // failure while a request is in flight.
            timeoutTask.cancel();
            timer.cancel();
            switch (provider.getOperator()) {
                case CMCC:
                    requestCmcc(network);
                    break;
                case CUCC:
                case YD_CUCC:
                    requestCucc(network);
                    break;
                case CTCC:
                    requestCtcc(network);
                    break;
                default:
                    // The XTY_ operators have no handler here and are reported as failures, and
                    // unregistration still follows.
                    callback.onFailed(1, StringTable.get(72675));
                    break;
            }
            // The catch below does the same unregistration on the exception path.
            connectivityManager.unregisterNetworkCallback(this);
        } catch (Exception e) {
            // Failure reporting and unregistration on this path both depend on a non-null
            // callback.
            if (callback != null) {
                callback.onFailed(1, e.getMessage());
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(this);
                }
            }
        }
    }

}
