package com.mobile.mbank.loginBundle.rpc.model;

/**
 * Five fields are marked non-empty, but channelSort and channelScene are not. Nothing in this
 * class enforces either rule.
 */
public class UR0018ReqBody {

    /**
     * 业务流水号       *不可空
     */
    public String businessSerialNo;

    /**
     * 交易类型     *不可空
     */
    public String transType;

    /**
     * 业务渠道     *不可空
     */
    public String bizChannel;

    /**
     * 业务类型     *不可空
     */
    public String businessType;

    /**
     * 短信验证码 不可空
     */
    public String smsCode;

    /**
     * 渠道大类
     */
    public String channelSort;

    /**
     * 渠道场景
     */
    public String channelScene;
}
