// Stand-in for the network SDK's device info: the level from the processor count.
package com.alipay.mobile.common.netsdkextdependapi.deviceinfo;

public class DeviceInfoUtil {
    public static DeviceLevelEnum getDevicePerformanceLevel() {
        int cpus = Runtime.getRuntime().availableProcessors();
        return cpus >= 8 ? DeviceLevelEnum.HIGH : cpus >= 4 ? DeviceLevelEnum.MEDIUM : DeviceLevelEnum.LOW;
    }
}
