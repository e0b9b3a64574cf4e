/* Stand-in for the app framework's micro-application description (app id, class). */
package com.alipay.mobile.framework.app;

import com.alipay.mobile.framework.MicroDescription;

public class ApplicationDescription extends MicroDescription<ApplicationDescription> {
    private String mAppId;

    public String getAppId() {
        return mAppId;
    }

    public ApplicationDescription setAppId(String appId) {
        mAppId = appId;
        return this;
    }
}
