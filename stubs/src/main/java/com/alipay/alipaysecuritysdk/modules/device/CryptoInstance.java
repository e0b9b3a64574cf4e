/* Stand-in for the security SDK's native OTP-crypto instance (the engine is not here). */
package com.alipay.alipaysecuritysdk.modules.device;

public interface CryptoInstance {
}
