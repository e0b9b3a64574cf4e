/*
 * Pipeline stage for a DetectionSession: it encrypts the session's parameters as JSON,
 * SM2-encrypts the session ID and nonce, and stores both in the shared params object along with a
 * fixed value of 3. Only when all three fields are present does it post params, and postRequest
 * turns the HTTP outcome into a ResultCode, saving the token on success. Timing marks bracket the
 * whole step.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import org.bouncycastle.bangsun.util.encoders.Base64;
import org.json.JSONObject;

public class RequestProcessor extends AbstractFeatureSource {
    /**
     * Static, so params is shared across calls and threads; fields from an earlier call stay until
     * overwritten or removed.
     */
    public static final JSONObject params = new JSONObject();

    @Override
    public Object process(Object data) {
        DetectionSession session = (DetectionSession) data;
        session = encryptAndSend(session);

        return session;
    }

    public DetectionSession encryptAndSend(DetectionSession session){
        session.getTiming().markFourthStep();
        JSONObject jsonObject = new JSONObject(session.getParams());
        try {
            String sessionId = DeviceUtils.getSessionId();
            String nonce = DeviceUtils.getNonce();
            byte[] data = CryptoUtils.encryptAltCbc(sessionId.getBytes(), nonce.getBytes(), jsonObject.toString().getBytes());
            params.put(app.scanner.M.b(62167), new String(Base64.encode(data)));
            params.put(app.scanner.M.b(62168), 3);
            // The SM2 public key (setSM2PublicKey), as in VerificationRequest and DfpFacade.
            String uuidKey = DeviceSession.getInstance().getUuidKey();
            // Characters 0–1 of the key are skipped, characters 2–65 (64 characters) become xHex,
            // and the remainder becomes yHex. A key shorter than 66 characters throws, and the
            // catch below handles it.
            String xHex = uuidKey.substring(2, 66);
            String yHex = uuidKey.substring(66);
            // Encrypts the upper-case hex of sessionId followed by nonce under the public key
            // rebuilt from xHex and yHex on Sm2Util's curve.
            byte[] sign = Sm2Util.encrypt(KeyUtil2.derivePublicKey(xHex, yHex, Sm2Util.curve, Sm2Util.domainParams),
                    DeviceUtils.toHexUpper(sessionId + nonce).getBytes());
            params.put(app.scanner.M.b(62169), new String(Base64.encode(sign)));
        } catch (Throwable e) {
           e.printStackTrace();
            ResultCode code = ResultCode.ENCRYPT_REQUEST_BODY_ERROR.appendMessage(e.getMessage());
            session.setResult(code);
            // Removing the third field keeps params below three entries, so the check below skips
            // the request and the session keeps the encryption error.
            params.remove(app.scanner.M.b(62169));
        }

        ResultCode resultCode = null;
        // Three entries means the body, the value 3 and the SM2 output were all put on this pass.
        if(params.length() == 3) {
            // The session's attempt count is passed as the request index.
            resultCode = postRequest(session.getAttempts().intValue(), params.toString());
            session.setResult(resultCode);
        }

        session.getTiming().markFifthStep();
        return session;
    }

    public final ResultCode postRequest(int idx, String params){
        HttpClient client = new HttpClient();
        DeviceSession deviceSession = DeviceSession.getInstance();
        RequestResult result = client.createResultWithExtra(idx, deviceSession.buildSourceUrl(), params);
        String token = result.getContent();
        // An empty response falls back to the error: no error or no message gives plain
        // REQUEST_ERROR, a message containing the fetched substring gives TIMEOUT_ERROR, and any
        // other message is appended to REQUEST_ERROR.
        if(TextUtils.isEmpty(token)) {
            Throwable th = result.getError();
            if(null == th || null == th.getMessage()) {
                return ResultCode.REQUEST_ERROR;

            } else if(th.getMessage().contains(app.scanner.M.b(62166))){
                return ResultCode.TIMEOUT_ERROR.appendMessage(th.getMessage());

            } else{
                return ResultCode.REQUEST_ERROR.appendMessage(th.getMessage());
            }
        }
        ResultCode code = null;

        try{
            JSONObject jsonObject = new JSONObject(token);
            TokenInfo tokenInfo = TokenInfo.fromJson(jsonObject);
            // A token that fails CheckUtil's check gives RESPONSE_ERROR and is not saved.
            if(CheckUtil.isInvalidToken(tokenInfo)){
                code = ResultCode.RESPONSE_ERROR;
            }
            if(null == code){
                LocalDataStore.getInstance().saveSession(tokenInfo);
                code = ResultCode.SUCCESS.appendMessage(tokenInfo.getToken());
            }
        } catch(Exception e) {
            e.printStackTrace();
            // The message and cause are joined as strings, so when both are null the appended text
            // is "nullnull".
            code = ResultCode.RESPONSE_ERROR.appendMessage(e.getMessage()+e.getCause());
        }

        return code;
    }

}
