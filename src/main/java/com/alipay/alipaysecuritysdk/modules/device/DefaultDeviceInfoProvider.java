/*
 * Fallback DeviceInfoProvider. It builds a small device map from Build fields and fixed table
 * entries, adding the app version name and package name only when a Context is given. It returns
 * fixed or empty values for tokens and stores nothing.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;
import android.os.Build;

import com.alipay.alipaysecuritysdk.common.exception.APSecException;
import com.alipay.alipaysecuritysdk.common.model.TokenResult;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public final class DefaultDeviceInfoProvider implements DeviceInfoProvider {
    @Override
    public Map<String, String> getSimpleDeviceInfo(Context context) {
        // Keys, and several values, are table entries. A null context means six puts instead of
        // eight.
        final Map<String, String> deviceInfo = new HashMap<String, String>();

        deviceInfo.put(StringTable.get(5650), StringTable.get(5651));
        deviceInfo.put(StringTable.get(5652), Build.MODEL);
        deviceInfo.put(StringTable.get(5653), Build.VERSION.RELEASE);
        deviceInfo.put(StringTable.get(5654), StringTable.get(5655));
        deviceInfo.put(StringTable.get(5656), StringTable.get(5657));
        if (context != null) {

            deviceInfo.put(StringTable.get(5658), PackageSigns.getVersionName(context));
            deviceInfo.put(StringTable.get(5659), context.getPackageName());
        }
        deviceInfo.put(StringTable.get(5660), Build.VERSION.SDK);

        return deviceInfo;
    }

    @Override
    public String getLocalToken(String key) {

        // Returns the same table entry whatever key is passed.
        return StringTable.get(5649);

    }

    @Override
    public TokenResult getTokenResultFromCache(String key) throws APSecException {

        // Returns a new TokenResult with default field values, never null.
        return new TokenResult();

    }

    @Override
    public void updateCollecterCode(Context context, String collecterCode) {

    }

}
