/* Stand-in for the app framework's service description (interface name, implementing class, lazy). */
package com.alipay.mobile.framework.service;

import com.alipay.mobile.framework.MicroDescription;

public class ServiceDescription extends MicroDescription<ServiceDescription> {
    private String mInterfaceClass;
    private boolean mLazy = true;

    public String getInterfaceClass() {
        return mInterfaceClass;
    }

    public ServiceDescription setInterfaceClass(String interfaceClass) {
        mInterfaceClass = interfaceClass;
        return this;
    }

    public boolean isLazy() {
        return mLazy;
    }

    public ServiceDescription setLazy(boolean lazy) {
        mLazy = lazy;
        return this;
    }
}
