/*
 * Mutable holder of client, device, session and transaction values for a request header, plus
 * LocationInfo and DeviceInfoData references. The constructor presets a few fields from the string
 * table. CommonHeadManager.initHeader and initOkHttpHeader then overwrite most fields in place,
 * including some of those presets. No field is checked on write, so each value is whatever the
 * last writer left. toString renders only part of the fields.
 */
package com.mobile.mbank.common.api.model.request;

import com.mobile.mbank.common.api.model.DeviceInfoData;
import com.mobile.mbank.common.api.model.LocationInfo;

import app.scanner.StringTable;

public class CommonHeader implements Cloneable {

    public String version;
    // 应用名称
    public String appName;
    // 客户端IP
    public String srcIP;
    public String systemID;
    public String srcSystemID;
    public String userOS;
    /**
     * CommonHeadManager writes the same session ID into both mp_sId and mpsId.
     */
    public String mp_sId;

    public String netWorkType;
    public String channelIP;
    public String type;
    public String deviceName;
    /**
     * 分辨率	宽*高
     **/
    public String resolution;
    public String platform;
    public String imei;
    /**
     * 操作系统版本号
     **/
    public String osVersion;
    /**
     * 设备操作系统版本号
     **/
    public String deviceSystem;
    /**
     * 操作系统版本号
     **/
    public String systemVersion;
    public String operationSystem;
    /**
     * 设备是否越狱
     **/
    public String isCrack;
    /**
     * mac地址
     **/
    public String macValue;
    public String mainBoard;
    /**
     * 设备品牌
     **/
    public String deviceBrand;
    /**
     * 设备型号
     **/
    public String deviceModel;
    /**
     * 手机运营商
     **/
    public String carrierName;
    // 全局请求ID
    public String globalReqSerialNO;
    // 交易日期
    public String transDate;
    public String versionNo;
    public String transCode;
    // 交易时间
    public String transTime;
    // 手机型号
    public String mobileType;
    // 交易序列号
    public String reqSerialNO;
    /**
     * Both fill methods in CommonHeadManager give srcDeviceID and deviceId the same value.
     */
    public String srcDeviceID;
    public String deviceId;
    public String mpsId;
    public String clientMac;
    // 客户版本
    public String appVersion;
    public String uiVersion;
    public String floorVersion;
    public String manualCity;
    public String language;
    // 手机生产厂家
    public String manufacturer;
    public String mobileNetworkMode;
    public String timeZone;
    /**
     * 语言版本
     **/
    public String langType;
    /**
     * bizChannel is preset by the constructor. bizchannel, which differs only in case, is a
     * separate field that nothing shown assigns.
     */
    public String bizChannel;
    public String bizchannel;
    public String corporateVersion;
    public String corporateBankNo;
    public LocationInfo locationInfo;
    public DeviceInfoData deviceInfoData;

    /**
     * systemID, srcSystemID and bizChannel share entry 123595, and platform and operationSystem
     * share 123598. Every other field starts null.
     */
    public CommonHeader() {
        systemID=StringTable.get(123595);
        srcSystemID=StringTable.get(123595);
        userOS=StringTable.get(123596);
        type=StringTable.get(123597);
        platform=StringTable.get(123598);
        operationSystem=StringTable.get(123598);
        bizChannel = StringTable.get(123595);
        corporateBankNo=StringTable.get(123599);
        floorVersion=StringTable.get(123600);
    }

    @Override
    public String toString() {
        // Alternates label entries with field values, putting a quote character after each value
        // and a closing brace at the end. Null fields print as "null" through Java string
        // concatenation, and locationInfo uses its own toString. appName, language, langType,
        // timeZone, corporateBankNo and deviceInfoData are among the fields left out.
        return StringTable.get(123601) + appVersion + '\'' + StringTable.get(123602)
                + srcIP + '\'' + StringTable.get(123603) + systemID + '\'' + StringTable.get(123604)
                + srcSystemID + '\'' + StringTable.get(123605) + userOS + '\'' + StringTable.get(123606)
                + mp_sId + '\'' + StringTable.get(123607) + netWorkType + '\'' + StringTable.get(123608)
                + channelIP + '\'' + StringTable.get(123609) + type + '\'' + StringTable.get(123610)
                + deviceName + '\'' + StringTable.get(123611) + resolution + '\'' + StringTable.get(123612)
                + platform + '\'' + StringTable.get(123613) + imei + '\'' + StringTable.get(123614)
                + osVersion + '\'' + StringTable.get(123615) + deviceSystem + '\'' + StringTable.get(123616)
                + systemVersion + '\'' + StringTable.get(123617) + operationSystem + '\'' + StringTable.get(123618)
                + isCrack + '\'' + StringTable.get(123619) + macValue + '\'' + StringTable.get(123620)
                + clientMac + '\'' + StringTable.get(123621) + mainBoard + '\'' + StringTable.get(123622)
                + deviceBrand + '\'' + StringTable.get(123623) + deviceModel + '\'' + StringTable.get(123624)
                + carrierName + '\'' + StringTable.get(123625) + globalReqSerialNO + '\'' + StringTable.get(123626)
                + transDate + '\'' + StringTable.get(123627) + versionNo + '\'' + StringTable.get(123628)
                + transCode + '\'' + StringTable.get(123629) + transTime + '\'' + StringTable.get(123630)
                + mobileType + '\'' + StringTable.get(123631) + reqSerialNO + '\'' + StringTable.get(123632)
                + srcDeviceID + '\'' + StringTable.get(123633) + deviceId + '\'' + StringTable.get(123634)
                + version + '\'' + StringTable.get(123635) + floorVersion + '\'' + StringTable.get(123636)
                + locationInfo + '}';
    }
}
