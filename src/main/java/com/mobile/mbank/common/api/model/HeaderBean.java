/*
 * Header carried in BaseResponseBean.header. It holds the routing, device and timing strings of a
 * request, plus errorCode and errorMsg for the outcome of the reply. All fields are public
 * strings, and implementing Serializable lets a response be serialized together with its header.
 */
package com.mobile.mbank.common.api.model;

import java.io.Serializable;

public class HeaderBean implements Serializable {

    public String transCode;            // 交易码

    public String channelSort;          // 渠道编码

    public String channelScene;         // 渠道场景

    public String userOS;               // 用户操作系统，iOS\Android

    public String type;                 // 接口类型

    public String resolution;           // 机型分辨率

    public String transTime;

    public String transDate;

    public String systemID;             // 系统编号

    public String srcSystemID;          // 请求系统编号

    public String srcIP;

    public String osVersion;

    public String netWorkType;

    public String mobileType;

    public String mp_sId;               // 移动营销id

    public String macValue;

    /**
     * Holds location as a single string, unlike DeviceInfoData, which uses a LocationInfo object.
     */
    public String locationInfo;

    public String globalReqSerialNO;    // 唯一识别码

    public String deviceId;             // 手机唯一标识

    public String bizChannel;           // 业务渠道

    public String appVersion;           // 渠道的版本信息

    public String platform;             // 移动操作系统标识

    public String floorVersion;         // 平台版本标识

    public String errorCode;            // 返回报文中交易是否成功的标识

    public String errorMsg;             // 错误信息
}
