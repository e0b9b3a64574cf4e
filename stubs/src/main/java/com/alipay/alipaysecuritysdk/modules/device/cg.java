/* Stand-in for the security SDK's native dynamic-crypto instance (the engine is not here): its release call. */
package com.alipay.alipaysecuritysdk.modules.device;

public interface cg {
    void b();
}
