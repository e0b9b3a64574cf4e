package com.mobile.mbank.loginBundle.rpc.model;

/**
 * Both fields are marked non-empty, but this class sets no defaults for them.
 */
public class Ur0031RequestBody {
//拿到样式序号

    /**
     * 手机号	不可空
     */
    public String mobileNo;
    /**
     * 渠道场景 不可空
     */
    public String channelScene;


}
