package cn.com.dorrario;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Chain step that gives a task the SDK token and the server configuration. Both are fetched from
 * the config URL when none is held or the last fetch is older than the session timeout, and kept
 * on SdkState.lastCheck. A verify context gets both, and without them ends with CONFIG_FAIL; other
 * tasks go on without them.
 */
public class TokenFetcher implements Transformer {

    @Override
    public Object process(Object input) {
        BaseTask task = (BaseTask) input;
        VerifyContext last = SdkState.lastCheck;
        String error = null;
        synchronized (TokenFetcher.class) {
            if (TextUtils.isEmpty(SdkState.token) || CheckUtil.isExpired(last.getTimestamp(), DeviceSession.getInstance().getTimeoutMillis())) {
                error = fetchConfig(last);
            }
        }
        if (task instanceof VerifyContext) {
            VerifyContext context = (VerifyContext) task;
            if (TextUtils.isEmpty(SdkState.token)) {
                context.setResult(ResultCode.CONFIG_FAIL.appendMessage(error));
                context.setFinished(true);
            } else {
                context.setToken(SdkState.token);
                // Copied, not shared: the sign step appends the carrier items to the context's own list.
                OperatorInfoList own = context.getConfig();
                OperatorInfoList server = last.getConfig();
                if (own.getSecret() == null) {
                    own.merId = server.merId;
                    own.custId = server.custId;
                    own.secret = server.secret;
                    own.cookieCode = server.cookieCode;
                    own.dfpEnabled = server.dfpEnabled;
                    own.deviceVerificationEnabled = server.deviceVerificationEnabled;
                }
            }
        }
        return task;
    }

    /**
     * Reads {token, merId, custId, secret, cookieCode, dfp, deviceVerification} from the answer.
     * Returns the error, or null when the token and configuration were stored.
     */
    private String fetchConfig(VerifyContext last) {
        RequestResult result = new HttpClient().createResult(SdkState.requestConfig, DeviceSession.getInstance().buildCookieUrl());
        if (TextUtils.isEmpty(result.getContent())) {
            return result.getError() == null ? null : result.getError().getMessage();
        }
        try {
            JSONObject json = new JSONObject(result.getContent());
            OperatorInfoList config = new OperatorInfoList();
            config.merId = json.optString("merId");
            config.custId = json.optString("custId");
            config.secret = json.getString("secret");
            config.cookieCode = json.optString("cookieCode");
            config.dfpEnabled = json.optBoolean("dfp");
            config.deviceVerificationEnabled = json.optBoolean("deviceVerification");
            last.setConfig(config);
            last.setTimestamp(System.currentTimeMillis());
            last.setToken(json.getString("token"));
            SdkState.token = last.getToken();
            return null;
        } catch (Exception e) {
            AppLog.error(e.getMessage());
            return e.getMessage();
        }
    }
}
