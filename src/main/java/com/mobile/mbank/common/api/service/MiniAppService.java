/*
 * Contract for setting an H5 page's title text size and opening a mini app by id with a Bundle.
 */
package com.mobile.mbank.common.api.service;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.h5container.api.H5Page;

public interface MiniAppService {
    void setTitleTxtSize(Context context, H5Page h5Page, float textSize);

    void openMiniApp(String appId, Bundle bundle);
}
