package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.exception.APSecException;
import com.alipay.alipaysecuritysdk.common.model.TokenResult;

import java.util.Map;

/** Device data and tokens of the security SDK (DefaultDeviceInfoProvider). */
public interface DeviceInfoProvider {
    Map<String, String> getSimpleDeviceInfo(Context context);

    String getLocalToken(String key);

    TokenResult getTokenResultFromCache(String key) throws APSecException;

    void updateCollecterCode(Context context, String collecterCode);
}
