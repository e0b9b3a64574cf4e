/*
 * Carries the parameters of one security verification request as public mutable fields: passwords,
 * codes, signatures, liveness and voice data, device details and flow numbers. Three fields nest
 * other request types, IFAABean, DeviceFingerprintVo and IFAATransactionBean, and stay null unless
 * assigned.
 */
package com.mobile.mbank.common.api.model.request;

/**
 * 安全组件参数
 *
 */
public class SecurityBean {
    public String acctNum;
    public String sessionId;
    public String version;
    public String photo;
    public String signData1;
    public String signData2;
    public String tradeElements;
    public String verifyCode;
    public String password;
    public String signDataSrc;
    public String tuFlowNo;
    public String action;
    public String photoType;
    public String email;
    public String mobileNo;

    public String ukeyNo;
    public String certSn;

    public String livenessData;
    public String livenessDataFile;
    public String md5;
    public String imei;
    public String syncRequest;

    public IFAABean ifaa;

    /**
     * A freshly constructed DeviceFingerprintVo placed here already has its device fields at that
     * class's shared default rather than null.
     */
    public DeviceFingerprintVo deviceFingerprint;

    public IFAATransactionBean ifaaTransaction;

    public String code;

    public String challenge;
    public String encryption;

    public String liveImageMD5String;
    public String liveDataMD5String;

    public String idPhoto;
    public String curLiveImg;

    public String mobileVerifyCode;

    public String curLivenessData;

    public String otpVerifyCode;
    public String smsVerifyFlowNo;
    public String otpFlowNo;
    /***语音相关********/
    public String audioBase64;
    /**
     * 唇语相关
     */
    public String lipToken;
    public String lipLabel;
    public String randomCode;
    public String securityToolType;
}
