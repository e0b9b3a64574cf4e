/*
 * Only stores the context passed to getAppsVersion in a field; no request is made.
 */
package com.mobile.mbank.launcher.presenter;

import android.content.Context;

import com.mobile.mbank.common.api.presenter.BasePresenter;

public class InitAppDataPresenter extends BasePresenter {

    private Context context;

    /**
     * 保存上下文
     */
    public void getAppsVersion(Context context) {
        this.context = context;
    }
}
