/* Stand-in for the security SDK's native envelope-crypto factory. The engine is not here, so it
 * creates no handle (null) and the module's initialisation fails. */
package com.alipay.alipaysecuritysdk.modules.device;

public class CryptoFactory {
    private static final CryptoFactory INSTANCE = new CryptoFactory();

    public static CryptoFactory getInstance() {
        return INSTANCE;
    }

    public CryptoHandle createHandle() {
        return null;
    }
}
