/* Stand-in for SecurityGuard's entry (the vendor's native security engine, not here): it offers no
 * component, so every request for one fails with a SecException. */
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;

public class SecurityGuardManager {
    public static final int ERROR_NO_ENGINE = -1;
    private static SecurityGuardManager instance;

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityGuardManager();
        }
        return instance;
    }

    public Object getInterface(Class<?> component) throws SecException {
        throw new SecException("no security engine for " + component.getName(), ERROR_NO_ENGINE);
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return null;
    }
}
