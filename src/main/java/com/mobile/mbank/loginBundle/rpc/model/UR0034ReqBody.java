package com.mobile.mbank.loginBundle.rpc.model;

/**
 * Every field is marked non-empty, yet all are plain strings that start as null.
 */
public class UR0034ReqBody {
    /**
     * 用户id             *不可空
     */
    public String userId;
    /**
     * 业务渠道             *不可空
     */
    public String channelSort;
    /**
     * 渠道场景             *不可空
     */
    public String channelScene;
    /**
     * 密码查询密钥字段         *不可空
     */
    public String passwordKey;
    /**
     * 密码安全等级验证方式       *不可空
     */
    public String securityType;
}
