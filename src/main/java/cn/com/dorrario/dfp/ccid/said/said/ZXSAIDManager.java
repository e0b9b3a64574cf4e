/*
 * Obtains an identifier from the device's mobile operator and reports it through a SAIDCallback.
 * startGetSAID chooses the route. If both permissions are held, mobile data is on and Wi-Fi is
 * connected, it asks ConnectivityManager for a cellular network, and ConnectCallBack sends the
 * operator request over that network against a seven-second timeout. Otherwise, or when either
 * permission is missing, getUAID sends the request through HttpUtil.client on the default route.
 * The operator type picks one of three request flows, and the endpoint fields must be set through
 * the setters before starting, because every instance user shares this single instance.
 */
package cn.com.dorrario.dfp.ccid.said.said;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.dorrario.AppLog;
import cn.com.dorrario.CarrierProvider;
import cn.com.dorrario.NetworkInfoProvider;
import cn.com.dorrario.OperatorType;
import cn.com.dorrario.dfp.ccid.said.api.SAIDCallback;
import cn.com.dorrario.dfp.ccid.said.http.MediaType;
import cn.com.dorrario.dfp.ccid.said.http.Request;
import cn.com.dorrario.dfp.ccid.said.http.RequestBody;
import cn.com.dorrario.dfp.ccid.said.http.Response;
import cn.com.dorrario.dfp.ccid.said.http.ResponseBody;
import cn.com.dorrario.dfp.ccid.said.net.CheckIPAddrRequest;
import cn.com.dorrario.dfp.ccid.said.net.HttpUtil;
import cn.com.dorrario.dfp.ccid.said.util.ZXRuntime;
import cn.com.dorrario.dfp.ccid.said.util.ZXUtil;

import app.scanner.StringTable;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ZXSAIDManager {
    /**
     * Endpoint that receives the POST for XTY_CMCC on both routes.
     */
    private String cmcc;
    /**
     * Base URL of the first of the two XTY_CUCC requests; the second URL comes from that first
     * response.
     */
    private String unicomInfo;
    /**
     * Endpoint that receives the POST for XTY_CTCC on both routes.
     */
    private String ct;

    private ZXSAIDManager() {
        super();
    }

    /**
     * The holder class is initialised, and the instance created, on the first call; JVM class
     * initialisation makes that creation happen exactly once across threads.
     */
    public static final ZXSAIDManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Calls a TelephonyManager method by reflection, with the method name taken from the string
     * table. Any failure in lookup, invocation or the Boolean cast leaves the result true, so an
     * unknown state sends startGetSAID on rather than reporting data as off.
     */
    private boolean getDataEnabled(Context context) {
        boolean isEnabled = true;

        TelephonyManager telephonyManager;
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(StringTable.get(49221));
            Method getDataEnabled = telephonyManager.getClass().getDeclaredMethod(StringTable.get(49222));
            isEnabled = (Boolean) getDataEnabled.invoke(telephonyManager);
        } catch (Exception e) {
            // 无法判断时默认为已开启
        }

        return isEnabled;
    }

    private boolean getWifiEnabled() {
        boolean isEnabled = false;
        // A null WifiManager from NetworkInfoProvider counts as Wi-Fi disabled.
        WifiManager wifiManager = NetworkInfoProvider.getInstance().getWifiManager();
        //判断设备WiFi是否开启
        if (wifiManager != null) {
            isEnabled = wifiManager.isWifiEnabled();
        }

        return isEnabled;
    }

    private boolean isWifiAvailable() {
        // Short-circuit order matters: isWiFiActive is reached only after getWifiEnabled has seen
        // a non-null WifiManager from the same provider.
        return getWifiEnabled() && isWiFiActive();
    }

    /**
     * 判断设备是否已连接WiFi
     */
    private boolean isWiFiActive() {
        boolean networkConnected = false;

        WifiInfo wifiInfo = NetworkInfoProvider.getInstance().getWifiInfo();
        // A null WifiInfo is treated as address 0, which means not connected.
        int ipInt = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
        //wifi已开启，并且ip地址不为0
        networkConnected = NetworkInfoProvider.getInstance().getWifiManager().isWifiEnabled() && ipInt != 0;

        return networkConnected;
    }
    
    /**
     * The permission check only chooses the route. code is passed through unchanged to the chosen
     * path, and exceptions from the default-route path leave this method instead of reaching the
     * callback.
     */
    public void startGetSAID(CarrierProvider carrier, SAIDCallback saidCallbackImpl, int code) throws Throwable {
        Context context = ZXRuntime.context;
        boolean isOwner_readPhoneState = ZXUtil.hasPermission(context, StringTable.get(49229), false);
        boolean isOwner_changeNetworkState = ZXUtil.hasPermission(context, StringTable.get(49230), false);
        // Both permissions, whose names come from string-table entries 49229 and 49230, are needed
        // to force a cellular network; missing either one means the default route.
        if (isOwner_readPhoneState && isOwner_changeNetworkState) {
            //支持流量上网
            forceSendRequestByMobileData(carrier, context, saidCallbackImpl, code);
        } else {
            getUAID(context, carrier, saidCallbackImpl, code);
        }
    }

    public static final class SingletonHolder {
        private static final ZXSAIDManager INSTANCE = new ZXSAIDManager();

        private SingletonHolder() {
        }
    }

    public void setCmcc(String cmcc) {
        this.cmcc = cmcc;
    }

    public void setUnicomInfo(String unicomInfo) {
        this.unicomInfo = unicomInfo;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    @SuppressLint("NewApi")
    public class ConnectCallBack extends ConnectivityManager.NetworkCallback {

        /**
         * Decides the race between the timeout task and onAvailable: getAndSet lets whichever runs
         * first continue and makes the other return at once.
         */
        private final AtomicBoolean isExec = new AtomicBoolean(false);
        private ConnectivityManager connectivityManager;
        private Context context;
        private SAIDCallback cb;
        private CarrierProvider carrier;
        /**
         * 超时计时器
         */
        private Timer timer;
        private TimerTask timerTask;
        private int execCode;

        private ConnectCallBack(CarrierProvider carrier, ConnectivityManager connectivityManager,
                                SAIDCallback cb, int execCode, Context context) {
            super();
            this.carrier = carrier;
            this.context = context;
            this.execCode = execCode;
            this.connectivityManager = connectivityManager;
            this.cb = cb;
            // The timer arms at construction, before requestNetwork is called. If no network
            // becomes available within 7000 ms, the task cancels the timer, unregisters this
            // callback and reports failure code 1.
            this.timer = new Timer();
            this.timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (ConnectCallBack.this.isExec.getAndSet(true)) {
                        return;
                    }
                    ConnectCallBack.this.timer.cancel();
                    ConnectCallBack.this.connectivityManager.unregisterNetworkCallback(ConnectCallBack.this);
                    if (ConnectCallBack.this.cb != null) {
                        ConnectCallBack.this.cb.onFailed(1, StringTable.get(129345));
                    }
                }
            };
            // 超时回调失败
            this.timer.schedule(timerTask, 7000);
        }

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            try {
                if (isExec.getAndSet(true)) {
                    return;
                }

                // Cancelling the timer as well as the task ends the timer's background thread.
                timerTask.cancel();
                timer.cancel();

                // An operator type outside the three known ones reports failure with string-table
                // entry 52906.
                OperatorType operatorType = carrier.getOperatorType();
                if (operatorType == OperatorType.XTY_CUCC) {
                    requestUnicomByNetwork(network);
                } else if (operatorType == OperatorType.XTY_CMCC) {
                    requestCMCCByNetwork(network);
                } else if (operatorType == OperatorType.XTY_CTCC) {
                    requestCTByNetwork(network);
                } else {
                    cb.onFailed(1, StringTable.get(52906));
                }
                // Unregistering releases the cellular network request once the operator exchange
                // has finished. On an exception, the catch block unregisters instead, but only
                // when cb is non-null.
                connectivityManager.unregisterNetworkCallback(this);
            } catch (Throwable e) {
                if (cb != null) {
                    cb.onFailed(1, e.getMessage());
                    if (connectivityManager != null) {
                        connectivityManager.unregisterNetworkCallback(ConnectCallBack.this);
                    }
                }
            }
        }

        /**
         * 请求联通
         */
        private void requestUnicomByNetwork(Network network) throws Exception {
            // Two GETs over the cellular network. The first returns JSON holding a follow-up URL,
            // and the second, sent to that URL with the mobile appended, returns JSON that carries
            // an IP field. That JSON is checked and then passed whole to onSuccess.
            String mobile = carrier.getMobile();
            //组装请求URL
            String requestUrlResource = getUnicomUAIDRequestUrl(unicomInfo, mobile);
            // network.openConnection binds the socket to the requested cellular network instead of
            // the default route, which may be Wi-Fi.
            HttpURLConnection urlConnection =
                    (HttpURLConnection) network.openConnection(new URL(requestUrlResource));
            urlConnection.setConnectTimeout(7000);
            urlConnection.setReadTimeout(7000);
            urlConnection.connect();
            // On a non-200 status the error stream is read, so the server's error body still gets
            // parsed. A body that is not JSON throws, and onAvailable turns that into onFailed.
            ResponseBody resource =
                    ResponseBody.create(MediaType.parse(StringTable.get(52903)),
                            urlConnection.getContentLength(),
                            urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK ?
                                    urlConnection.getInputStream() : urlConnection.getErrorStream());
            JSONObject json = new JSONObject(resource.string());
            String resultURL = json.optString(StringTable.get(52904));
            // A missing or empty follow-up URL aborts with the first response as the message,
            // which onAvailable forwards to onFailed.
            if (TextUtils.isEmpty(resultURL)) {
                throw new RuntimeException(json.toString());
            }
            String requestUrlCode = getUnicomUAIDRequestUrl(resultURL, mobile);
            HttpURLConnection urlConnection1 = (HttpURLConnection) network.openConnection(new URL(requestUrlCode));
            urlConnection1.setConnectTimeout(7000);
            urlConnection1.setReadTimeout(7000);
            urlConnection1.connect();
            resource = ResponseBody.create(MediaType.parse(StringTable.get(52903)),
                    urlConnection1.getContentLength(),
                    urlConnection1.getResponseCode() == HttpURLConnection.HTTP_OK ?
                            urlConnection1.getInputStream() : urlConnection1.getErrorStream());
            json = new JSONObject(resource.string());
            // getString throws when the IP field is absent, which fails the whole flow.
            // checkIPAddr itself swallows its own errors, so a failed check does not stop
            // onSuccess.
            checkIPAddr(network, json.getString(StringTable.get(52905)));
            urlConnection.disconnect();
            urlConnection1.disconnect();
            AppLog.debug(json.toString());
            cb.onSuccess(json.toString());
        }

        /**
         * POSTs the carrier's request data with two fixed headers. Success needs code 0, a message
         * equal to string-table entry 52902 and a non-empty token; anything else reports the whole
         * response JSON through onFailed.
         */
        private void requestCTByNetwork(Network network) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) network.openConnection(new URL(ct));
            connection.setConnectTimeout(7000);
            connection.setReadTimeout(7000);
            connection.setRequestProperty(StringTable.get(52893), StringTable.get(52894));
            connection.setRequestProperty(StringTable.get(52895), StringTable.get(52896));
            connection.setRequestMethod(StringTable.get(52897));
            connection.connect();

            // 将body发送到服务器
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), StringTable.get(52896)));
            bufferedWriter.write(carrier.getRequestData());
            // Closing the writer flushes and ends the request body; only after that does reading
            // the response code send the request.
            bufferedWriter.close();

            ResponseBody resource = ResponseBody.create(MediaType.parse(StringTable.get(52898)),
                    connection.getContentLength(),
                    connection.getResponseCode() == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream());

            String data = resource.string();
            JSONObject jsObj = new JSONObject(data);
            connection.disconnect();

            String message = jsObj.getString(StringTable.get(52899));
            int code = jsObj.getInt(StringTable.get(52900));

            String token = jsObj.optString(StringTable.get(52901));
            if (code == 0 && StringTable.get(52902).equals(message) && !TextUtils.isEmpty(token)) {
                cb.onSuccess(token);
            } else {
                cb.onFailed(1, jsObj.toString());
            }
        }

        /**
         * 请求移动获取UAID
         */
        private void requestCMCCByNetwork(Network network) throws Exception {
            // Success requires both desc and result inside the nested object to match their
            // expected string-table entries, and then the uid field is reported. A missing nested
            // object or field throws, and onAvailable turns that into onFailed.
            HttpURLConnection connection = (HttpURLConnection) network.openConnection(new URL(cmcc));
            connection.setConnectTimeout(7000);
            connection.setReadTimeout(7000);
            connection.setRequestMethod(StringTable.get(52884));
            connection.connect();

            // 将body发送到服务器
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), StringTable.get(52885)));
            bufferedWriter.write(carrier.getRequestData());
            bufferedWriter.close();

            ResponseBody resource = ResponseBody.create(MediaType.parse(StringTable.get(52886)),
                    connection.getContentLength(),
                    connection.getResponseCode() == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream());
            String data = resource.string();
            JSONObject jsonObject = new JSONObject(data);
            jsonObject = jsonObject.getJSONObject(StringTable.get(52887));
            String desc = jsonObject.getString(StringTable.get(52888));
            String result = jsonObject.getString(StringTable.get(52889));

            connection.disconnect();
            if (StringTable.get(52890).equals(desc)
                    && StringTable.get(52891).equals(result)) {
                String uid = jsonObject.getString(StringTable.get(52892));
                cb.onSuccess(uid);
            } else {
                cb.onFailed(1, jsonObject.toString());
            }
        }


        /**
         * 核验IP地址
         */
        private void checkIPAddr(Network network, String ipaddr) {
            try {
                String requestUrl = StringTable.get(52878);
                HttpURLConnection connection =
                        (HttpURLConnection) network.openConnection(new URL(requestUrl));
                HttpUtil.configHttpsConnection(connection);
                connection.setRequestMethod(StringTable.get(52879));
                connection.setRequestProperty(StringTable.get(52880), carrier.getAppId());
                connection.connect();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringTable.get(52881), ipaddr);

                // 将body发送到服务器
                BufferedWriter bufferedWriter = new BufferedWriter(
                        new OutputStreamWriter(connection.getOutputStream(), StringTable.get(52882)));
                bufferedWriter.write(jsonObject.toString());
                bufferedWriter.close();

                ResponseBody resource = ResponseBody.create(MediaType.parse(StringTable.get(52883)),
                        connection.getContentLength(),
                        connection.getResponseCode() == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream());

                connection.disconnect();
            } catch (Throwable e) {
                AppLog.error(e.getMessage());
            }
        }
    }

    /**
     * 通过流量上网获取认证
     *
     * @param carrier        运营商参数
     * @param context        上下文
     * @param cb             回调接口实现
     */
    private void forceSendRequestByMobileData(CarrierProvider carrier,
                                              Context context,
                                              SAIDCallback cb,
                                              int execCode) throws Exception {
        // With mobile data reported off, the flow fails at once with code 1. With Wi-Fi connected,
        // a cellular network is requested explicitly; otherwise getUAID uses the default route.
        if (getDataEnabled(context)) {
            // WiFi网络判断
            if (isWifiAvailable()) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(StringTable.get(49207));
                //设置网络能力、传输媒介
                NetworkRequest.Builder networkRequest = new NetworkRequest.Builder();
                networkRequest.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                networkRequest.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                // The request stays active until ConnectCallBack unregisters itself, either after
                // the exchange or when the timeout fires.
                connectivityManager.requestNetwork(networkRequest.build(),
                        new ConnectCallBack(carrier, connectivityManager, cb, execCode, context));
            } else {
                getUAID(context, carrier, cb, execCode);
            }
        } else {
            cb.onFailed(1, StringTable.get(49208));
        }
    }

    /**
     * Picks the separator placed before mobile. If base already contains string-table entry 49226,
     * entry 49227 is used, otherwise entry 49228, so the result is base, then one separator, then
     * mobile.
     */
    private String getUnicomUAIDRequestUrl(String base, String mobile) {
        if (base.contains(StringTable.get(49226))) {
            return base + StringTable.get(49227) + mobile;
        }
        return base + StringTable.get(49228) + mobile;
    }

    /**
     * 请求联通获取UAID
     */
    private String getUnicomUAIDCode(String mobile, String appid) throws Exception {
        Request request = new Request();
        String requestUrlResource = getUnicomUAIDRequestUrl(unicomInfo, mobile);
        request.url = new URL(requestUrlResource);
        Response response = HttpUtil.client.execute(request);
        JSONObject jsObj = new JSONObject(response.body.string());
        String resultURL = jsObj.optString(StringTable.get(49224));
        if (TextUtils.isEmpty(resultURL)) {
            throw new RuntimeException(jsObj.toString());
        }

        Request request1 = new Request();
        String requestUrlCode = getUnicomUAIDRequestUrl(resultURL, mobile);
        request1.url = new URL(requestUrlCode);
        response = HttpUtil.client.execute(request1);
        jsObj = new JSONObject(response.body.string());
        String ipaddr = jsObj.getString(StringTable.get(49225));
        CheckIPAddrRequest.checkIPAddr(ipaddr, appid);

        return jsObj.toString();
    }

    /**
     * 请求电信获取UAID
     */
    private String getCTUAIDData(CarrierProvider carrier) throws Exception {
        Request request = new Request();
        request.url = new URL(ct);
        request.body = RequestBody.create(MediaType.parse(StringTable.get(49216)), carrier.getRequestData());

        Response response = HttpUtil.client.execute(request);
        String data = response.body.string();

        JSONObject jsObj = new JSONObject(data);
        String message = jsObj.getString(StringTable.get(49217));
        int code = jsObj.getInt(StringTable.get(49218));
        String uid = jsObj.optString(StringTable.get(49219));
        if (code == 0 && StringTable.get(49220).equals(message) && !TextUtils.isEmpty(uid)) {
            return uid;
        }
        throw new RuntimeException(data);
    }

    /**
     * 请求移动获取UAID
     */
    private String getCMCCUAIDToken(CarrierProvider carrier) throws Exception {
        Request request = new Request();
        request.url = new URL(cmcc);
        request.body = RequestBody.create(MediaType.parse(StringTable.get(49209)), carrier.getRequestData());
        Response response = HttpUtil.client.execute(request);
        String data = response.body.string();
        JSONObject jsonObject = new JSONObject(data);
        jsonObject = jsonObject.getJSONObject(StringTable.get(49210));
        String desc = jsonObject.getString(StringTable.get(49211));
        String result = jsonObject.getString(StringTable.get(49212));

        if (StringTable.get(49213).equals(desc)
                && StringTable.get(49214).equals(result)) {
            return jsonObject.getString(StringTable.get(49215));
        }
        throw new RuntimeException(jsonObject.toString());
    }

    /**
     * Only an unknown operator type is reported through cb. An exception from any of the three
     * requests propagates up to the caller of startGetSAID, and cb is not called.
     */
    private void getUAID(Context context, CarrierProvider carrier, SAIDCallback cb, int execCode) throws Exception {
        OperatorType type = carrier.getOperatorType();
        String uid = null;
        if (type == OperatorType.XTY_CUCC) {
            uid = getUnicomUAIDCode(carrier.getMobile(), carrier.getAppId());
        } else if (type == OperatorType.XTY_CMCC) {
            uid = getCMCCUAIDToken(carrier);
        } else if (type == OperatorType.XTY_CTCC) {
            uid = getCTUAIDData(carrier);
        } else {
            cb.onFailed(1, StringTable.get(49223));
            return;
        }

        cb.onSuccess(uid);
    }
}
