/*
 * Adapter that allows sync, long links and short links unconditionally; only isSyncSupported can
 * be overridden, while the other three methods are final.
 */
package com.alipay.mobile.rome.syncsdk.adapter;

import app.scanner.M;

public class EnhancedTunnelAdapter implements AppDifference {

    @Override
    public boolean isSyncSupported() {
        return true;
    }

    @Override
    public final boolean isLongLinkAllowed() {
        return true;
    }

    @Override
    public final boolean isShortLinkAllowed() {
        return true;
    }

    @Override
    public final String getAppTag() {
        return M.b(54094);
    }

}
