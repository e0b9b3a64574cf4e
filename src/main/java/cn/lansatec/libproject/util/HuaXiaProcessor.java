package cn.lansatec.libproject.util;

import android.content.Context;

import java.util.HashMap;

/**
 * Stands in for the encryption step of another bank's build of the liveness SDK (its key service
 * is not available): it gives no encrypted values, so the caller keeps its own.
 */
public final class HuaXiaProcessor {
    private HuaXiaProcessor() {
    }

    public static HashMap<String, String> process(Context context, String publicKey, String data) {
        return new HashMap<>();
    }

    public static String getHMac(HashMap<String, String> result) {
        return result.get("hmac");
    }

    public static String getEncryptPublicKey(HashMap<String, String> result) {
        return result.get("encryptKey");
    }

    public static String getEncryptData(HashMap<String, String> result) {
        return result.get("encryptData");
    }
}
