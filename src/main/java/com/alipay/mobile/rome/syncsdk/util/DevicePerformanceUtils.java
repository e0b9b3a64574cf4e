/*
 * Asks DeviceInfoUtil for the device performance level and falls back to LOW when it returns null
 * or throws, logging the chosen level on every path.
 */
package com.alipay.mobile.rome.syncsdk.util;

import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceLevelEnum;

import app.scanner.StringTable;

/**
 * 获取设备性能等级
 */
public class DevicePerformanceUtils {
    
    private static final String TAG = StringTable.get(7409);
    
    public static DeviceLevelEnum getDevicePerformanceLevel() {
        String levelPrefix = StringTable.get(7408);
        // The default result, kept when the lookup returns null or throws, so callers never
        // receive null from this method.
        DeviceLevelEnum performanceLevel = DeviceLevelEnum.LOW;
        DeviceLevelEnum deviceLevel;
        try {
            deviceLevel = DeviceInfoUtil.getDevicePerformanceLevel();
            if (deviceLevel == null) {
                return performanceLevel;
            }
            performanceLevel = deviceLevel;
        } catch (Exception e) {
            LogUtils.d(TAG, StringTable.get(7410).concat(String.valueOf(e)));
            return performanceLevel;
        } finally {
            // performanceLevel holds the value that is returned on every path, so this line logs
            // the returned level.
            LogUtils.d(TAG, levelPrefix.concat(String.valueOf(performanceLevel)));
        }

        // Reached only after the non-null branch, so this equals performanceLevel.
        return deviceLevel;
    
    }
}
