package cn.com.dorrario;

import android.text.TextUtils;

import org.bouncycastle.bangsun.util.encoders.Base64;
import org.json.JSONObject;

public class VerificationRequest extends BaseProcessor {

    @Override
    public Object process(final Object payload) {
        return this.encryptAndSend((ClientSession) payload);
    }

    /**
     * The body needs exactly three fields: the encrypted task JSON, the constant 3, and the
     * SM2-encrypted session values. If any step throws, fewer fields exist, the error result stays
     * set and no request is sent.
     */
    public ClientSession encryptAndSend(final ClientSession requestA) {
        requestA.getTiming().markPollStart();

        final JSONObject jsonObject = new JSONObject(requestA.getPendingTasks());

        final JSONObject jsonData = new JSONObject();

        try {
            final String sessionId = DeviceUtils.getSessionId();
            final String nonce = DeviceUtils.getNonce();
            // sessionId and nonce are 16 chars each and, once created, are reused for every
            // request in the process.
            final byte[] aesResult = CryptoUtils.encryptAltCbc(sessionId.getBytes(), nonce.getBytes(), jsonObject.toString().getBytes());
            jsonData.put(app.scanner.M.b(75567), new String(Base64.encode(aesResult)));
            jsonData.put(app.scanner.M.b(75568), 3);
            final String pubRaw = DeviceSession.getInstance().getUuidKey();
            // Key layout is a 2-char prefix, 64 chars of x, then y. For example, a 130-char key
            // gives x = chars 2..65 and y = chars 66..129. A key shorter than 66 chars throws and
            // is caught above.
            final String x = pubRaw.substring(2, 66);
            final String y = pubRaw.substring(66);
            // Each char becomes its hex code, uppercased; for example "A" gives "41".
            final String sessionNonceHex = DeviceUtils.toHexUpper(sessionId + nonce);
            final byte[] signature = Sm2Util.encrypt(
                    KeyUtil2.buildPublicKey(x, y, Sm2Util.curve, Sm2Util.domainParams), sessionNonceHex.getBytes());
            jsonData.put(app.scanner.M.b(75569), new String(Base64.encode(signature)));
        } catch (Throwable ex) {
            ex.printStackTrace();
            ResultCode resultCode = ResultCode.ENCRYPT_REQUEST_BODY_ERROR.appendMessage(ex.getMessage());
            requestA.setResult(resultCode);
        }

        if (jsonData.length() == 3) {
            String content = jsonData.toString();
            ResultCode resultCode = this.parseResponse(requestA.getAttempts(), content);
            requestA.setResult(resultCode);
        }
        requestA.getTiming().markPollEnd();
        return requestA;
    }

    /**
     * An empty body means an error: a timeout if the error message contains the marker, otherwise
     * a request error. getString throws if the response field is absent, which gives a request
     * error with message and cause appended. The id is stored only when the response value is
     * non-empty.
     */
    private ResultCode parseResponse(int attempts, String payload) {
        final String idKey = app.scanner.M.b(75564);
        final HttpClient httpClient = new HttpClient();
        final RequestResult requestResult = httpClient.createResultWithExtra(attempts, DeviceSession.getInstance().buildCustIdUrl(), payload);

        if (TextUtils.isEmpty(requestResult.getContent())) {
            final Throwable error = requestResult.getError();
            ResultCode errInfo;
            if (error != null) {
                if (error.getMessage() != null) {
                    if (error.getMessage().contains(app.scanner.M.b(75565))) {
                        errInfo = ResultCode.VERIFICATION_TIME_OUT_ERROR.appendMessage(error.getMessage());
                    } else {
                        errInfo = ResultCode.VERIFICATION_REQUEST_ERROR.appendMessage(error.getMessage());
                    }
                } else {
                    errInfo = ResultCode.VERIFICATION_REQUEST_ERROR;
                }
            } else {
                errInfo = ResultCode.VERIFICATION_REQUEST_ERROR;
            }
            return errInfo;
        } else {
            try {
                final JSONObject jsonObject = new JSONObject(requestResult.getContent());
                final String responseValue = jsonObject.getString(app.scanner.M.b(75566));
                ResultCode result;
                if (TextUtils.isEmpty(responseValue)) {
                    result = ResultCode.VERIFICATION_REQUEST_ERROR;
                } else {
                    result = ResultCode.SUCCESS.appendMessage(responseValue);
                    if (jsonObject.has(idKey)) {
                        final String storedId = jsonObject.getString(idKey);
                        LocalDataStore.getInstance().saveCcidToStorages(storedId);
                    }
                }
                return result;
            } catch (Exception ex) {
                ex.printStackTrace();
                return ResultCode.VERIFICATION_REQUEST_ERROR.appendMessage(ex.getMessage() + ex.getCause());
            }
        }
    }
}
