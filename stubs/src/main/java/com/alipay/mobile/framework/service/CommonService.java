/* Stand-in for the app framework's common (built-in) service base. */
package com.alipay.mobile.framework.service;

import android.os.Bundle;

public abstract class CommonService extends MicroService {
    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }
}
