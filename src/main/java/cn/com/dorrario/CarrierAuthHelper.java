/*
 * Obtains an operator token for carrier authorization from the endpoint and body held in a
 * CarrierProvider. authenticate checks two permissions. With both granted it goes through
 * authenticateViaNetwork, which asks the system for a cellular network and hands the rest to a
 * CarrierNetworkCallback. Otherwise, or when no network is connected, authenticateByOperator picks
 * one of three request methods by operator type and reports the token or a failure through the
 * RequestCallback. The helper keeps no state of its own and is shared through getInstance.
 */
package cn.com.dorrario;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.text.TextUtils;

import cn.com.dorrario.dfp.ccid.said.http.MediaType;
import cn.com.dorrario.dfp.ccid.said.http.Request;
import cn.com.dorrario.dfp.ccid.said.http.RequestBody;
import cn.com.dorrario.dfp.ccid.said.net.CheckIPAddrRequest;
import cn.com.dorrario.dfp.ccid.said.net.HttpUtil;

import java.net.URL;

import org.json.JSONObject;

public class CarrierAuthHelper {

    /**
     * Starts the carrier authorization flow.
     * When both checks pass, the request is sent over the cellular network; otherwise the carrier is called directly.
     */
    public void authenticate(CarrierProvider saidConfig, RequestCallback callback) throws Exception {
        // Both checks must pass; if either permission is denied the flow goes straight to
        // authenticateByOperator without requesting a cellular network.
        boolean isGrandRead = DeviceUtils.isPermissionGranted(app.scanner.M.b(59224));
        boolean isGrandLocation = DeviceUtils.isPermissionGranted(app.scanner.M.b(59225));
        if (isGrandRead && isGrandLocation) {
            authenticateViaNetwork(saidConfig, callback);
        } else {
            authenticateByOperator(saidConfig, callback);
        }
    }

    public final void authenticateByOperator(CarrierProvider saidConfig, RequestCallback callback) throws Exception {
        OperatorType operatorType = saidConfig.getOperatorType();
        // Every case that reaches onSuccess overwrites this; an exception from a request method
        // propagates to the caller and no callback fires.
        String token = "";
        switch (operatorType) {
            case CMCC:
                token = requestCmcc(saidConfig);
                break;
            case CUCC:
            // YD_CUCC shares the CUCC request path, and requestCucc treats it differently only
            // when reading the second response.
            case YD_CUCC:
                token = requestCucc(saidConfig);
                break;
            case CTCC:
                token = requestCtcc(saidConfig);
                break;
            default:
                // Unknown operator types report failure code 1 and return early, so onSuccess is
                // never called with the empty token.
                callback.onFailed(1, app.scanner.M.b(59228));
                return;

        }
        // Success carries the operator type's own code together with the token.
        callback.onSuccess(operatorType.getCode(), token);
    }

    public final void authenticateViaNetwork(CarrierProvider saidConfig, RequestCallback callback) throws Exception {
        Context context = DeviceSession.getInstance().getContext();
        // Without any connection there is no point waiting for a cellular network, so the direct
        // operator path is used.
        if (DeviceUtils.isNetworkConnected()) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(app.scanner.M.b(59218));
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // Requiring the internet capability plus cellular transport lets the system offer a
            // mobile data network even when another network such as Wi-Fi is the default.
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            // The request is asynchronous: this method returns at once and the outcome arrives
            // later through CarrierNetworkCallback, which is given this helper, the config, the
            // manager and the caller's callback.
            manager.requestNetwork(builder.build(), new CarrierNetworkCallback(this, saidConfig, manager, callback));
        } else {
            authenticateByOperator(saidConfig, callback);
        }
    }

    public final String requestCtcc(CarrierProvider saidConfig) throws Exception {
        Request request = new Request();
        // The config supplies both URL and body; the body is sent with a fixed media type.
        request.url = new URL(saidConfig.getUrl());
        request.body = RequestBody.create(MediaType.parse(app.scanner.M.b(59219)), saidConfig.getBody());
        String bodyStr = HttpUtil.client.execute(request).body.string();
        JSONObject object = new JSONObject(bodyStr);
        // getString and getInt throw JSONException when their field is missing, while the auth
        // code uses optString, which yields an empty string instead.
        String resultCode = object.getString(app.scanner.M.b(59220));
        int code = object.getInt(app.scanner.M.b(59221));
        String authCode = object.optString(app.scanner.M.b(59222));
        // Success needs all three: numeric code 0, the expected result string and a non-empty auth
        // code; otherwise the raw response text becomes the exception message.
        if (code != 0 || !app.scanner.M.b(59223).equals(resultCode) || TextUtils.isEmpty(authCode)) {
            throw new RuntimeException(bodyStr);
        }
        return authCode;

    }

    public final String requestCucc(CarrierProvider saidConfig) throws Exception {
        Request request = new Request();
        // The first hop is a request with no body, carrying the config's parameters in the URL;
        // its response names a second address to call.
        String fullUrl = appendQuery(saidConfig.getUrl(), saidConfig.getParam());
        request.url = new URL(fullUrl);

        String bodyStr = HttpUtil.client.execute(request).body.string();


        JSONObject object = new JSONObject(bodyStr);
        // A missing or empty redirect address aborts with the parsed response as the message.
        String redirectorWs = object.optString(app.scanner.M.b(59226));
        if (TextUtils.isEmpty(redirectorWs)) {
            throw new RuntimeException(object.toString());
        }

        request = new Request();
        // The same parameters are appended again, so both hops carry the full query.
        String redirectUrl = appendQuery(redirectorWs, saidConfig.getParam());
        request.url = new URL(redirectUrl);

        object = new JSONObject(HttpUtil.client.execute(request).body.string());
        String accessCode;
        // YD_CUCC returns the whole second JSON response as the token; CUCC takes one field and
        // passes it with the app id to CheckIPAddrRequest.checkIPAddr before returning it.
        if (saidConfig.getOperatorType() == OperatorType.YD_CUCC) {
            accessCode = object.toString();
        } else {
            accessCode = object.getString(app.scanner.M.b(59227));
            CheckIPAddrRequest.checkIPAddr(accessCode, saidConfig.getAppId());
        }

        return accessCode;
    }

    public final String appendQuery(String url, String query) {
        // Picks one of two separators depending on whether the URL already contains a given
        // substring.
        if (url.contains(app.scanner.M.b(59215))) {
            return url + app.scanner.M.b(59216) + query;
        } else {
            return url + app.scanner.M.b(59217) + query;
        }
    }

    public final String requestCmcc(CarrierProvider saidConfig) throws Exception {
        Request request = new Request();
        request.url = new URL(saidConfig.getUrl());
        request.body = RequestBody.create(MediaType.parse(app.scanner.M.b(59208)), saidConfig.getBody());

        String bodyStr = HttpUtil.client.execute(request).body.string();
        JSONObject object = new JSONObject(bodyStr);
        // The status fields sit in a nested object; a missing object or field throws JSONException
        // before any check runs.
        JSONObject bodyObject = object.getJSONObject(app.scanner.M.b(59209));
        String resultCode = bodyObject.getString(app.scanner.M.b(59210));
        String resultDesc = bodyObject.getString(app.scanner.M.b(59211));
        // Both the result code and the description must match expected values, and the token field
        // is read only after that.
        if (!app.scanner.M.b(59212).equals(resultCode) || !app.scanner.M.b(59213).equals(resultDesc)) {
            throw new RuntimeException(bodyObject.toString());
        }

        String accessCode = bodyObject.getString(app.scanner.M.b(59214));
        return accessCode;

    }

    /**
     * Holder idiom: the shared instance is created when getInstance first touches this class,
     * relying on class initialization for thread safety.
     */
    private static class SingletonHolder5 {
        private final static CarrierAuthHelper instance = new CarrierAuthHelper();
    }

    public static CarrierAuthHelper getInstance() {
        return SingletonHolder5.instance;
    }

}
