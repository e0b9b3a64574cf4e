/*
 * Holds the user, identity and trading-code fields sent as the body of VoiceAuthLabelParam; each
 * public String stays null until a caller assigns it.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class VoiceAuthLabelBody {

    /**
     * 用户id
     */
    public String userId;

    /**
     * 证件类型
     */
    public String certType;

    /**
     * 证件号
     */
    public String identityId;

    /**
     * 证件类型
     */
    public String identityIdType;

    /**
     * 交易码
     */
    public String tradingCode;

}
