/* Stand-in for the transport's settings store. */
package com.alipay.mobile.common.transport.config;

import com.alipay.mobile.common.utils.config.fmk.ConfigureOperationImpl;

public class TransportConfigureManager extends ConfigureOperationImpl<TransportConfigureItem> {
    private static final TransportConfigureManager INSTANCE = new TransportConfigureManager();

    public static TransportConfigureManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected String getPreferencesName() {
        return "transport_config";
    }
}
