/*
 * Builds a JSON payload of the token, the ccid and the current time in a background job, then
 * encrypts it with CryptoUtils.encryptAltCbc. It wraps the Base64 ciphertext in a second JSON
 * object and posts it through LogProcessor.logResult.
 */
package cn.com.dorrario;

import android.text.TextUtils;

import strings.StringTable;

import org.bouncycastle.bangsun.util.encoders.Base64;
import org.json.JSONObject;

public class UploadTask implements Runnable {
    public final LogProcessor processor;
    public final VerifyContext context;

    @Override // java.lang.Runnable
    public void run() {
        try {
            String ccid = LocalDataStore.getInstance().parseCcidFromToken();
            // The secret must be at least 32 characters long: the first 16 become the key and the
            // next 16 the IV. A shorter secret throws and is logged by the catch.
            String secretKey = this.context.getConfig().getSecret().substring(0, 16);
            String iv = this.context.getConfig().getSecret().substring(16, 32);
            // Nothing is built or sent when no ccid can be parsed from the token.
            if (!TextUtils.isEmpty(ccid)) {
                JSONObject json = new JSONObject();
                json.put(StringTable.get(131594), this.context.getToken());
                json.put(StringTable.get(131595), ccid);
                json.put(StringTable.get(131596), System.currentTimeMillis());
                byte[] result = CryptoUtils.encryptAltCbc(secretKey.getBytes(), iv.getBytes(), json.toString().getBytes());
                JSONObject json1 = new JSONObject();
                json1.put(StringTable.get(131597), new String(Base64.encode(result)));
                LogProcessor.forwardLog(this.processor, json1.toString());
            }
        } catch (Throwable e) {
            AppLog.error(StringTable.get(131598) + e.getMessage());
        }
    }

    public UploadTask(LogProcessor processor, VerifyContext context) {
        this.processor = processor;
        this.context = context;
    }
}
