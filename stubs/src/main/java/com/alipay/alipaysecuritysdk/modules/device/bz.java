/* Stand-in for the security SDK's native dynamic-crypto factory. The engine is not here, so it
 * creates no instance (null) and the module's initialisation fails. */
package com.alipay.alipaysecuritysdk.modules.device;

public class bz {
    private static final bz INSTANCE = new bz();

    public static bz a() {
        return INSTANCE;
    }

    public cd b() {
        return null;
    }
}
