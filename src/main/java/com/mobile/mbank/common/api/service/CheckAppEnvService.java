/*
 * Abstract mPaaS external service whose create and destroy hooks do nothing, so subclasses only
 * supply the check-and-report step.
 */
package com.mobile.mbank.common.api.service;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class CheckAppEnvService extends ExternalService {


    @Override
    protected void onCreate(Bundle bundle) {

    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }

    public abstract void checkAndReport();
}
