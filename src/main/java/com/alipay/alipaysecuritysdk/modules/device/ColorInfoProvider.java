package com.alipay.alipaysecuritysdk.modules.device;

import com.alipay.alipaysecuritysdk.common.exception.APSecException;

import java.util.Map;

/** Device colour info of the security SDK (DefaultColorInfoProvider). */
public interface ColorInfoProvider {
    String getColorInfo(int fromWhere, String appId, String sign, Map<String, String> extData) throws APSecException;

    void updateColorCode(String appName, String colorCode);
}
