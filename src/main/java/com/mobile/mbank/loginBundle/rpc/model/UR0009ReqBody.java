/*
 * Request body for UR0009 carrying the login session id, business channel, channel sort, channel
 * scene and an eventType; every field is a public string that stays null until a caller sets it.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class UR0009ReqBody {

    /**
     * 本次登录的sessionId
     */
    public String mp_sId;

    /**
     * 业务渠道
     */
    public String bizChannel;

    /**
     * 事件类型  CARD_SERIAL_QUERY-查询证书序列号
     * 目前只有查询证书序列号时用
     */
    public String eventType;

    /**
     * 渠道大类
     */
    public String channelSort;

    /**
     * 渠道场景
     */
    public String channelScene;
    
}
