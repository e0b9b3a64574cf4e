/* Stand-in for the security SDK's native dynamic-crypto instance (the engine is not here): encrypt (a) and decrypt (b). */
package com.alipay.alipaysecuritysdk.modules.device;

public interface cd extends cg {
    byte[] a(byte[] input);

    byte[] b(byte[] input);
}
