/* Stand-in for the security SDK's native OTP-crypto provider. The engine is not here, so it creates
 * no instance (null) and the module's initialisation fails. */
package com.alipay.alipaysecuritysdk.modules.device;

public class CryptoProvider {
    private static final CryptoProvider INSTANCE = new CryptoProvider();

    public static CryptoProvider getInstance() {
        return INSTANCE;
    }

    public CryptoInstance createCrypto() {
        return null;
    }
}
