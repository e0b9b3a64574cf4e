package com.alipay.alipaysecuritysdk.modules.device;

import com.alipay.alipaysecuritysdk.common.exception.APSecException;

import java.util.Map;

/** Device colour label of the security SDK (DefaultColorLabelProvider). */
public interface ColorLabelProvider {
    String getColorLabel(int colorId, String appId, Map<String, String> extData) throws APSecException;

    void updateColorLabel(String appId, String colorLabel);
}
