/* Stand-in for the transport's setting names: the items the app's code reads or sets, none with a default. */
package com.alipay.mobile.common.transport.config;

import com.alipay.mobile.common.utils.config.fmk.ConfigureOperationImpl;

public enum TransportConfigureItem implements ConfigureOperationImpl.ConfigureItem {
    APP_SEC,
    GO_SYSTEM_BIFROST_LOAD_ERROR;

    @Override
    public String getConfigName() {
        return name();
    }

    @Override
    public String getDefaultValue() {
        return null;
    }
}
