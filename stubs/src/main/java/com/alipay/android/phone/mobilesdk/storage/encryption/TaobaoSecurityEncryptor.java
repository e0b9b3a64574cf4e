/* Stand-in for the storage SDK's encryptor over SecurityGuard's static data encryption (the vendor's
 * native engine, not here): nothing is encrypted or decrypted; every call returns null, as the real
 * one does when the engine fails. */
package com.alipay.android.phone.mobilesdk.storage.encryption;

import android.content.ContextWrapper;
import android.util.Log;

public class TaobaoSecurityEncryptor {

    private static <T> T none() {
        Log.w("TaobaoSecurityEncryptor", "no security engine");
        return null;
    }

    public static byte[] encrypt(ContextWrapper context, byte[] data) { return none(); }
    public static byte[] decrypt(ContextWrapper context, byte[] data) { return none(); }
    public static byte[] encrypt(ContextWrapper context, byte[] data, String key) { return none(); }
    public static byte[] decrypt(ContextWrapper context, byte[] data, String key) { return none(); }
    public static String encrypt(ContextWrapper context, String data) { return none(); }
    public static String decrypt(ContextWrapper context, String data) { return none(); }
}
