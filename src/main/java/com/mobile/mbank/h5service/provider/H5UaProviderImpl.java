/*
 * Builds the web view's user agent by appending a suffix, fixed at construction, to the
 * container's user agent.
 */
package com.mobile.mbank.h5service.provider;

import com.alipay.mobile.nebula.provider.H5UaProvider;

public class H5UaProviderImpl implements H5UaProvider {

    private final String uaSuffix;

    public H5UaProviderImpl(String uaSuffix) {
        this.uaSuffix = uaSuffix;
    }

    @Override
    public String getUa(String originUa) {
        // Java string concatenation turns a null operand into "null", so a null originUa gives
        // "null" followed by the suffix.
        return originUa + uaSuffix;
    }
}
