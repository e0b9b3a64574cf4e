package cn.com.dorrario;

import android.text.TextUtils;

import org.bouncycastle.bangsun.util.encoders.Base64;
import org.json.JSONObject;

/**
 * Verify step after the SAID fetch: exchanges the carrier's SAID (the context's message and code)
 * for a CCID at the token URL, encrypted with the configuration's secret as UploadTask does. The
 * CCID is stored and published in SdkState; SUCCESS goes on to LogProcessor, a failed exchange ends
 * the chain with EXCHANGE_CCID_FAIL. Without a SAID there is nothing to exchange.
 */
public class DeviceChecker implements Checker {

    @Override
    public Object process(Object input) {
        VerifyContext context = (VerifyContext) input;
        if (TextUtils.isEmpty(context.getMessage())) {
            return context;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("said", context.getMessage());
            json.put("operator", context.getCode());
            json.put("token", context.getToken());
            String secret = context.getConfig().getSecret();
            byte[] data = CryptoUtils.encryptAltCbc(secret.substring(0, 16).getBytes(), secret.substring(16, 32).getBytes(), json.toString().getBytes());
            JSONObject body = new JSONObject();
            body.put("data", new String(Base64.encode(data)));
            RequestResult result = new HttpClient().createResultWithExtra(SdkState.timeout, DeviceSession.getInstance().buildTokenUrl(), body.toString());
            if (TextUtils.isEmpty(result.getContent())) {
                throw new IllegalStateException(result.getError() == null ? null : result.getError().getMessage());
            }
            String ccid = new JSONObject(result.getContent()).getString("ccid");
            LocalDataStore.getInstance().saveCcidToStorages(ccid);
            SdkState.ccid = ccid;
            SdkState.ccidRef.set(ccid);
            context.setResult(ResultCode.SUCCESS);
        } catch (Throwable t) {
            context.setResult(ResultCode.EXCHANGE_CCID_FAIL.appendMessage(t.getMessage()));
            context.setFinished(true);
        }
        return context;
    }
}
