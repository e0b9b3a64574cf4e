/*
 * Opens a mini app by appId and sets a custom view provider first. It also changes the text size
 * of a page's title bar.
 */
package com.mobile.mbank.h5service.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.google.auto.service.AutoService;
import com.mobile.mbank.common.api.service.MiniAppService;
import com.mobile.mbank.h5service.provider.H5MiniAppViewProviderImpl;
import com.mobile.mbank.h5service.view.H5TitleViewImpl;
import com.mpaas.nebula.adapter.api.MPNebula;

/**
 * 小程序操作封装
 * 
 */
@AutoService(MiniAppService.class)
public class MiniAppServiceImpl implements MiniAppService {
    
    @Override
    public void openMiniApp(String appId, Bundle param) {
        if(TextUtils.isEmpty(appId))
            return;
        // This global setter replaces the view provider installed earlier, such as the one set by
        // initH5Provider, so later pages also use the mini-app provider.
        MPNebula.setCustomViewProvider(new H5MiniAppViewProviderImpl());
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, appId, param);
    }
    
    @Override
    public void setTitleTxtSize(Context context,H5Page page,float txtSize){
        if(page!=null){
            // The title bar must be an H5TitleViewImpl, or the cast throws ClassCastException.
            H5TitleViewImpl titleView = (H5TitleViewImpl)page.getH5TitleBar();
            if(titleView!=null){
                titleView.setTextSize(txtSize);
            }
        }
    }
}
