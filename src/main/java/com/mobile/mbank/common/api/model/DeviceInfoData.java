package com.mobile.mbank.common.api.model;

public class DeviceInfoData {
    public String fingerprint;     // 设备指纹
    public String appVersion;   // 手机app版本
    public String deviceModel;  // 设备型号
    public String deviceBrand;  // 设备品牌
    public String platform;     // 设备操作系统 iOS/android
    public String srcDeviceID;  // 原登录设备ID
    public String networkType;  // 网络类型
    public String carrierName;  // 运营商
    /**
     * Nested object that stays null when the payload leaves it out.
     */
    public LocationInfo  locationInfo;//定位信息
}
