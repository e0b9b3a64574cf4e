package com.alipay.blueshield;

import app.scanner.StringTable;

/**
 * HMAC计算接口
 */
public interface ISafeOtpModule extends ITrustedModule {
    // 安全HMAC计算算法
    public static final int SAFE_OTP_ALGO_HMAC_SHA256 = 0;
    /**
     * Values for the algorithm argument of getOtpCommon and getOtpCommonWithSecret.
     */
    public static final int SAFE_OTP_ALGO_HMAC_SM3 = 0;

    /**
     * Forces string registration when the interface is initialised.
     */
    boolean STRINGS_REGISTERED = registerStrings();

    static boolean registerStrings() {
        StringTable.register(ISafeOtpModule.class, 3773);
        return true;
    }

    /**
     * 获取OTP数值
     * @param algorithm 算法
     * @param rootKey 密钥
     * @param id 序号
     * @param cnt counter
     * @param size otp 大小
     * @return OTP数值
     */
    public String getOtpCommon(int algorithm, String rootKey, String id, long cnt,
                               int size, int step);

    /**
     * 获取OTP数值
     * @param algorithm 算法
     * @param otpSeed 密钥
     * @param id 序号
     * @param cnt counter
     * @param size otp 大小
     * @return OTP数值
     */
    public String getOtpCommonWithSecret(int algorithm, byte[] otpSeed, String id, long cnt,
                                         int size, int step);
}
