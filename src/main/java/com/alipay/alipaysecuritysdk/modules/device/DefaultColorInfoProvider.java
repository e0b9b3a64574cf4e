/*
 * Fallback ColorInfoProvider that ignores every argument: getColorInfo returns one fixed table
 * entry, and updateColorCode stores nothing.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import com.alipay.alipaysecuritysdk.common.exception.APSecException;

import app.scanner.StringTable;

import java.util.Map;

public final class DefaultColorInfoProvider implements ColorInfoProvider {
    @Override
    public String getColorInfo(int fromWhere,String appId,String sign,Map<String, String> extData) throws APSecException {

        return StringTable.get(5945);

    }

    @Override
    public void updateColorCode(String appName, String colorCode) {

    }

}
