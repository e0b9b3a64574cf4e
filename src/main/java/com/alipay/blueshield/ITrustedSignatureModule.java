/*
 * Declares a signing service with a single call, getSign. It takes a map of named inputs and
 * returns a map of string outputs. The SIGN_PARAM_KEY_ constants name input entries, the
 * SIGN_RET_KEY_ constants name output entries, and the SIGN_ENV_ and SIGN_TYPE_ constants supply
 * values for them. The interface registers itself with StringTable on first initialization.
 */
package com.alipay.blueshield;

import app.scanner.StringTable;

import java.util.HashMap;

/**
 * 可信签名服务
 *
 */
public interface ITrustedSignatureModule extends ITrustedModule {

    public static final int SIGN_TYPE_TRUSTED_SIGN_NORMAL = 0;
    public static final int SIGN_TYPE_SECURITY_GUARD_MD5 = 0;
    public static final int SIGN_TYPE_SECURITY_GUARD_HMAC_SHA1 = 0;

    public static final String SIGN_PARAM_KEY_SIGN_API = null;
    public static final String SIGN_PARAM_KEY_SIGN_TYPE = null;
    public static final String SIGN_PARAM_KEY_SIGN_DATA = null;

    public static final String SIGN_PARAM_KEY_SIGN_ENV = null;
    public static final int SIGN_ENV_DEV = 0;
    public static final int SIGN_ENV_PRE = 0;
    public static final int SIGN_ENV_ONLINE = 0;

    public static final String SIGN_PARAM_KEY_SIGN_APPKEY = null;
    public static final String SIGN_PARAM_KEY_SIGN_AUTHCODE = null;
    public static final String SIGN_PARAM_KEY_SIGN_SWITCH = null;

    public static final String SIGN_RET_KEY_DJY_SIGN = null;
    public static final String SIGN_RET_KEY_DJY_COLOR = null;
    public static final String SIGN_RET_KEY_DJY_CA = null;

    public static final String SIGN_RET_KEY_DJY_ERROR = null;
    public static final String SIGN_RET_KEY_DJY_CA_ERROR = null;

    public static final String SIGN_RET_KEY_SG_SWITCH = null;

    public static final String SIGN_TYPE_TRUSTED_SIGN_NORMAL_STRING = null;
    public static final String SIGN_TYPE_SECURITY_GUARD_MD5_STRING = null;
    public static final String SIGN_TYPE_SECURITY_GUARD_HMAC_SHA1_STRING = null;

    /**
     * Initializing this field runs registerStrings when the interface is initialized.
     */
    boolean STRINGS_REGISTERED = registerStrings();

    static boolean registerStrings() {
        StringTable.register(ITrustedSignatureModule.class, 194);
        return true;
    }

    /**
     * 获取签名值
     */
    public HashMap<String, String> getSign(HashMap<String, Object> params);

}
