/* Stand-in for the storage SDK's encryptor over SecurityGuard (the vendor's native security engine,
 * not here): with no engine every call fails. */
package com.alipay.android.phone.mobilesdk.storage.encryption;

import android.content.ContextWrapper;

public class TaobaoSecurityEncryptor {
    private static UnsupportedOperationException noEngine() {
        return new UnsupportedOperationException("no security engine");
    }

    public static byte[] encrypt(ContextWrapper context, byte[] data) { throw noEngine(); }

    public static byte[] decrypt(ContextWrapper context, byte[] data) { throw noEngine(); }

    public static byte[] encrypt(ContextWrapper context, byte[] data, String key) { throw noEngine(); }

    public static byte[] decrypt(ContextWrapper context, byte[] data, String key) { throw noEngine(); }

    public static String encrypt(ContextWrapper context, String data) { throw noEngine(); }

    public static String decrypt(ContextWrapper context, String data) { throw noEngine(); }
}
