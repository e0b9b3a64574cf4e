/*
 * Device and security-scan report body wrapped by ClientSaveOrUpdateParam. Every field, including
 * yes/no flags such as isroot and issignature and counts such as virusnum, is a public String, so
 * the encoding of flags and numbers is whatever the caller writes. No field has an initializer, so
 * any field a caller leaves unset stays null in the request.
 */
package com.mobile.mbank.loginBundle.rpc.request;

/**
 * Description:
 * 设备信息上传接口类
 */

public class ClientSaveOrUpdateBody {

    /**
     * 己知恶意应用包名
     */
    public String dangerapppackage;

    /**
     * 是否有顽固病毒
     */
    public String existstubbornvirus;

    /**
     * 病毒数量
     */
    public String virusnum;

    /**
     * 病毒库版本号
     */
    public String viruslibraryversion;

    /**
     * 是否已签名
     */
    public String issignature;

    /**
     * 是否已root
     */
    public String isroot;

    /**
     * 安全检测应用版本号
     */
    public String clientversion;

    /**
     * 屏幕尺寸
     */
    public String screenSize;

    /**
     * 设备编号
     */
    public String deviceId;

    /**
     * systemId is an opaque String sent next to deviceId and imei; nothing in this class
     * constrains its format.
     */
    public String systemId;

    /**
     * 扩展字段
     */
    public String extField1;

    /**
     * 扩展字段
     */
    public String extField2;

    /**
     * 设备IMEI
     */
    public String imei;

    /**
     * 设备品牌
     */
    public String deviceBrand;

    /**
     * 设备型号
     */
    public String deviceModel;

    /**
     * deviceType
     */
    public String deviceType;

    /**
     * 联行号
     */
    public String corporateBankNo;

    /**
     * 操作系统
     */
    public String os;

    /**
     * 操作系统版本
     */
    public String osVersion;


}
