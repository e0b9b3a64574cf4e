/* Stand-in for the security SDK's native envelope-crypto handle (the engine is not here). */
package com.alipay.alipaysecuritysdk.modules.device;

public interface CryptoHandle {
}
