package com.mobile.mbank.loginBundle.rpc.request;

/**
 * Description:
 * 设备绑定状态查询类
 */

public class BindingDeviceBody {

    /**
     * 渠道编号
     */
    public String channelSort;

    /**
     * 客户主机识别码
     */
    public String clientMac;

    /**
     * 设备品牌
     */
    public String deviceBrand;

    /**
     * 设备编号
     */
    public String deviceId;

    /**
     * 设备型号
     */
    public String deviceModel;

    /**
     * 设备号
     */
    public String deviceNo;

    /**
     * 操作系统
     */
    public String os;

    /**
     * 操作系统版本
     */
    public String osVersion;

    /**
     * 应用版本号
     */
    public String appVersion;

    /**
     * 联行号
     */
    public String corporateBankNo;
}
