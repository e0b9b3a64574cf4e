/*
 * Chain step that builds a JSON payload with the app id, config secret, timestamp, a fresh id and
 * the current token. It AES-CBC encrypts the payload with a key and IV cut from the secret,
 * Base64-encodes it, and posts it to SdkState.signUrl. The reply is decrypted with a key and IV
 * cut from the fresh id, and it sets the SDK mode and retry count. Mode 1 parses the carrier list
 * into the config; any other mode ends with CCID_NOT_UPDATE.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import cn.com.dorrario.dfp.ccid.said.net.HttpUtil;
import cn.com.dorrario.dfp.finger.element.FeatureDict;

import org.bouncycastle.bangsun.util.encoders.Base64;
import org.json.JSONObject;

public class SignRequestHandler extends AbstractFeatureCollector {

    @Override
    public Object process(Object obj) {
        return signAndRequest((VerifyContext) obj);
    }

    public VerifyContext signAndRequest(VerifyContext context) {
        // The same field name carries the encrypted request and the encrypted reply data.
        String signText = StringTable.decoder.b(80468);
        try {
            HttpUtil.init();

            JSONObject requestBody = new JSONObject();
            JSONObject tokenPayload = new JSONObject();
            String appId = FeatureDict.getValueByName(StringTable.decoder.b(80469));
            tokenPayload.put(StringTable.decoder.b(80470), appId);
            tokenPayload.put(StringTable.decoder.b(80471), context.getConfig().getSecret());
            tokenPayload.put(StringTable.decoder.b(80472), System.currentTimeMillis());
            // This id also supplies the reply's key and IV from its first 32 characters, so it
            // must be at least 32 characters long.
            String id = DeviceUtils.generateUuidId();
            tokenPayload.put(StringTable.decoder.b(80473), id);
            tokenPayload.put(StringTable.decoder.b(80474), 0);
            String currentStoredToken = context.getToken();
            tokenPayload.put(StringTable.decoder.b(80475), currentStoredToken);
            tokenPayload.put(SdkState.payloadKey, StringTable.decoder.b(80476));

            // The secret must be at least 32 characters: characters 0–15 form the key and 16–31
            // the IV. A shorter secret throws, and the catch turns that into SIGN_FAIL.
            String aesDatakey = context.getConfig().getSecret().substring(0, 16);
            String aesDatakeyIv = context.getConfig().getSecret().substring(16, 32);

            byte[] encryptData = CryptoUtils.encryptAltCbc(aesDatakey.getBytes(), aesDatakeyIv.getBytes(), tokenPayload.toString().getBytes());
            String signedData = new String(Base64.encode(encryptData));
            requestBody.put(signText, signedData);
            String responseRaw = postSigned(context, requestBody.toString());

            // An empty reply covers both a transport error, which postSigned has already recorded,
            // and an empty body.
            if (TextUtils.isEmpty(responseRaw)) {
                context.setResult(ResultCode.SIGN_FAIL);
            } else {
                JSONObject response = new JSONObject(responseRaw);
                // Any status other than 200 appends the whole raw reply to SIGN_FAIL.
                if (response.getInt(StringTable.decoder.b(80477)) != 200) {
                    context.setResult(ResultCode.SIGN_FAIL.appendMessage(responseRaw));
                } else {
                    String deSignedDatakey = id.substring(0, 16);
                    String deSignedDatakeyIv = id.substring(16, 32);
                    String data = response.getString(signText);
                    // The server encrypts its reply with key material from this request's id, so
                    // the reply can be decrypted only with the id sent.
                    byte[] deEncryptData = CryptoUtils.decryptCbc(deSignedDatakey.getBytes(), deSignedDatakeyIv.getBytes(), Base64.decode(data));
                    JSONObject result = new JSONObject(new String(deEncryptData));
                    DeviceSession.getInstance().setSdkMode(result.getInt(StringTable.decoder.b(80478)));
                    AppLog.debug(StringTable.decoder.b(80479) + DeviceSession.getInstance().getSdkMode());
                    // SaidFetchHandler checks this retry count for the value 1 when deciding
                    // whether to finish the chain.
                    context.setRetryCount(result.getInt(StringTable.decoder.b(80480)));
                    // The mode is kept on the DeviceSession singleton, so later steps and calls
                    // see the value set here.
                    if (DeviceSession.getInstance().getSdkMode() != 1) {
                        context.setResult(ResultCode.CCID_NOT_UPDATE);
                    } else {
                        context.getConfig().parseItems(result);
                    }
                }
            }
        } catch (Throwable throwable) {
            context.setResult(ResultCode.SIGN_FAIL.appendMessage(throwable.getMessage()));
        }
        if (context.getResult() != null) {
            AppLog.error(StringTable.decoder.b(80481) + context.getResult().getCode() + StringTable.decoder.b(80482) + context.getResult().getMessage());
        }
        // Any result, including CCID_NOT_UPDATE, finishes the chain, so the SAID step does not
        // run.
        context.setFinished(context.getResult() != null);
        return context;
    }

    /**
     * Records a transport error on the context but still returns the content, which the caller
     * then treats as empty or not.
     */
    private String postSigned(VerifyContext context, String signedData) {
        HttpClient client = new HttpClient();
        RequestResult result = client.createResultWithExtra(SdkState.signUrl, DeviceSession.getInstance().buildCookieCodeParam(context.getConfig().getCookieCode()), signedData);
        if (result.getError() != null) {
            context.setResult(ResultCode.SIGN_FAIL.appendMessage(result.getError().getMessage()));
        }
        return result.getContent();
    }
}
