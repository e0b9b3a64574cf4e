/*
 * Fallback ColorLabelProvider that ignores its arguments: getColorLabel returns one fixed table
 * entry, and updateColorLabel does nothing.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import com.alipay.alipaysecuritysdk.common.exception.APSecException;

import app.scanner.StringTable;

import java.util.Map;

public final class DefaultColorLabelProvider implements ColorLabelProvider {

    @Override
    public String getColorLabel(int colorId, String appId, Map<String, String> extData) throws APSecException {

        return StringTable.get(5648);
    }

    @Override
    public void updateColorLabel(String appId, String colorLabel) {

    }
}
