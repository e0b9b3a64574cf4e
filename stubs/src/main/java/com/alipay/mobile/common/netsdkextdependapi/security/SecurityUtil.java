// Stand-in for the network SDK's security helper the sync service uses on the data it exchanges
// with the push process. That process and its security engine are not part of this app, so the
// bytes pass unchanged.
package com.alipay.mobile.common.netsdkextdependapi.security;

public class SecurityUtil {
    public static byte[] encrypt(byte[] data, String key) { return data; }

    public static byte[] decrypt(byte[] data, String key) { return data; }
}
