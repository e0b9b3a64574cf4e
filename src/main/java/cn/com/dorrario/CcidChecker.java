/*
 * Chain step that signs the device with the server. It builds a JSON request holding the device
 * id, the configured secret, a timestamp, a fresh UUID and the context token, then encrypts and
 * posts it. The reply is decrypted with keys cut from that UUID. It sets the session's SDK mode
 * and the context's retry count, and then either loads config items or records CCID_NOT_UPDATE.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import cn.com.dorrario.dfp.ccid.said.net.HttpUtil;
import cn.com.dorrario.dfp.finger.element.FeatureDict;

import org.bouncycastle.bangsun.util.encoders.Base64;
import org.json.JSONObject;

import strings.StringTable;

public class CcidChecker extends BaseHandler {
    @Override
    public Object process(Object obj) {
        return sign((VerifyContext)obj);
    }
    
    public VerifyContext sign(VerifyContext verifyContext) {
        String dataKey = StringTable.get(11395);
        // A context that already carries a message is passed through untouched, with no timing
        // stats and no request.
        if (verifyContext.getMessage() != null) {
            AppLog.debug(StringTable.get(11396));
            return verifyContext;
        }
        verifyContext.getStats().markCcidStart();
        try {
        	HttpUtil.init();
        	JSONObject signWrapper = new JSONObject();
            JSONObject reqObj = new JSONObject();
            String deviceId = FeatureDict.getValueByName(StringTable.get(11397));
            reqObj.put(StringTable.get(11398), deviceId);
            reqObj.put(StringTable.get(11399), verifyContext.getConfig().getSecret());
            reqObj.put(StringTable.get(11400), System.currentTimeMillis());
            String uuid = DeviceUtils.generateUuidId();
            reqObj.put(StringTable.get(11401), uuid);
            reqObj.put(StringTable.get(11402), StringTable.get(11403));
            reqObj.put(StringTable.get(11404), verifyContext.getToken());
            reqObj.put(SdkState.typeKey, StringTable.get(11405));
            // The secret must have at least 32 characters: characters 0–15 become the key and
            // 16–31 the IV, as platform-default bytes. A shorter secret throws and ends as
            // SIGN_FAIL.
            byte[] key = verifyContext.getConfig().getSecret().substring(0, 16).getBytes();
            byte[] iv = verifyContext.getConfig().getSecret().substring(16, 32).getBytes();
            byte[] encrypt = CryptoUtils.encryptAltCbc(key, iv, reqObj.toString().getBytes());
            signWrapper.put(dataKey, new String(Base64.encode(encrypt)));
            String res = postSignRequest(verifyContext, signWrapper.toString());
            if (TextUtils.isEmpty(res)) {
                verifyContext.setResult(ResultCode.SIGN_FAIL);
            } else {
                JSONObject jsonObject = new JSONObject(res);
                if (jsonObject.getInt(StringTable.get(11406)) != 200) {
                    verifyContext.setResult(ResultCode.SIGN_FAIL.appendMessage(res));
                } else {
                    // The reply is decrypted with the UUID generated above, so the server must use
                    // that same UUID; it also needs at least 32 characters.
                    byte[] key2 = uuid.substring(0, 16).getBytes();
                    byte[] iv2 = uuid.substring(16, 32).getBytes();
                    byte[] decrypt = CryptoUtils.decryptCbc(key2, iv2, Base64.decode(jsonObject.getString(dataKey)));
                    JSONObject jsonObject1 = new JSONObject(new String(decrypt));
                    DeviceSession.getInstance().setSdkMode(jsonObject1.getInt(StringTable.get(11407)));
                    verifyContext.setRetryCount(jsonObject1.getInt(StringTable.get(11408)));
                    // Only mode 1 loads fresh config items from the reply; any other mode stops
                    // with CCID_NOT_UPDATE.
                    if (DeviceSession.getInstance().getSdkMode() != 1) {
                        verifyContext.setResult(ResultCode.CCID_NOT_UPDATE);
                    } else {
                        verifyContext.getConfig().parseItems(jsonObject1);
                    }
                }
            }
        } catch (Throwable th) {
            verifyContext.setResult(ResultCode.SIGN_FAIL.appendMessage(th.getMessage()));
        }
        if (verifyContext.getResult() != null) {
            AppLog.error(StringTable.get(11409) + verifyContext.getResult().getCode() + StringTable.get(11410) + verifyContext.getResult().getMessage());
        }
        // finished is true exactly when a result was recorded, here or earlier.
        verifyContext.setFinished(verifyContext.getResult() != null);
        verifyContext.getStats().markCcidEnd();
        return verifyContext;
    }

    /**
     * Posts the wrapped JSON with the session's cookie-code parameter as the URL and
     * SdkState.timeout for both timeouts. A transport error records SIGN_FAIL with its message,
     * and the content is still returned.
     */
    private String postSignRequest(VerifyContext verifyContext, String jsonStr) {
        RequestResult result = new HttpClient().createResultWithExtra(SdkState.timeout, DeviceSession.getInstance().buildCookieCodeParam(verifyContext.getConfig().getCookieCode()), jsonStr);
        if (result.getError() != null) {
            verifyContext.setResult(ResultCode.SIGN_FAIL.appendMessage(result.getError().getMessage()));
        }
        return result.getContent();
    }
}
