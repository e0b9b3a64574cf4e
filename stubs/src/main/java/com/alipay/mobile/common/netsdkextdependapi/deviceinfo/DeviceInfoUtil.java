// Stand-in for the network SDK's device info: the level from the processor count; the device id.
package com.alipay.mobile.common.netsdkextdependapi.deviceinfo;

public class DeviceInfoUtil {
    public static DeviceLevelEnum getDevicePerformanceLevel() {
        int cpus = Runtime.getRuntime().availableProcessors();
        return cpus >= 8 ? DeviceLevelEnum.HIGH : cpus >= 4 ? DeviceLevelEnum.MEDIUM : DeviceLevelEnum.LOW;
    }

    /** The device id the grey-release checks bucket on (the UTDID device id). */
    public static String getDeviceId() {
        return com.ut.device.UTDevice.getUtdid(com.alipay.mobile.framework.LauncherApplicationAgent.getInstance().getApplicationContext());
    }
}
