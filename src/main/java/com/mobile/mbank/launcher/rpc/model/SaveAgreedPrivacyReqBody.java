package com.mobile.mbank.launcher.rpc.model;

/**
 * Description：重新同意隐私和用户协议请求body
 */
public class SaveAgreedPrivacyReqBody{
    /**
     * 同意的协议编号
     */
    public String protocolNo;

    /**
     * 同意的协议版本号
     */
    public String nowVersionNo;

}
