/*
 * Keeps BaseAppAdapter's behaviour and replaces only the app tag string.
 */
package com.alipay.mobile.rome.syncsdk.adapter;

import app.scanner.M;

public final class HkAdapter extends BaseAppAdapter {

    @Override
    public final String getAppTag() {
        return M.b(54108);
    }
}
