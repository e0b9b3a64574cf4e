/*
 * Declares the package's error-code constants in groups for signing, storage, crypto and manager
 * failures. Each group is led by a BASE constant, and the comments beside most codes name the
 * failure they stand for.
 */
package com.alipay.blueshield;

import app.scanner.StringTable;

public class TrustedErrorCode {
           /**
            * The codes that the module classes in this package actually return are written as
            * literals where they are used. Examples are 401, 402 and 403 in signing and 14, 15 and
            * 16 for engines, so these constants do not determine them.
            */
           public static final int ERROR_CODE_BASE = 0;;
           public static final int ERROR_CODE_OK = 0;;
           
           public static final int SIGN_ERROR_CODE_BASE = 0;;
           // 输入参数错误
           public static final int SIGN_ERROR_INVALID_PARAM = 0;;
           // 签名串解析错误
           public static final int SIGN_ERROR_INVALID_FORMAT = 0;;
           // 输入的签名类型不支持
           public static final int SIGN_ERROR_UNSUPPORTED_TYPE = 0;;
           // 加密库初始化失败
           public static final int SIGN_ERROR_CRYPTO_INIT_FAILED = 0;;
           // 正常但无匹配的错误码
           public static final int SIGN_ERROR_UNKNOWN_CODE = 0;;
           
           public static final int STORE_ERROR_CODE_BASE = 0;;
           // 输入参数错误
           public static final int STORE_ERROR_INVALID_PARAM = 0;;
           
           public static final int CRYPTO_ERROR_CODE_BASE = 0;;
           // 输入参数错误
           public static final int CRYPTO_ERROR_INVALID_PARAM = 0;;
           // 正常但无匹配的错误码
           public static final int CRYPTO_ERROR_UNKNOWN_CODE = 0;;
           // 输入参数中算法版本不支持
           public static final int CRYPTO_ERROR_UNSUPPORTED_ALGO = 0;;
           
           public static final int MANAGER_ERROR_CODE_BASE = 0;;
           // 接口为空
           public static final int MANAGER_ERROR_INTERFACE_NULL = 0;;
           // 找不接口对应的实现类
           public static final int MANAGER_ERROR_NOT_FIND_IMPL = 0;;
           // new instance error
           public static final int MANAGER_ERROR_NEW_INSTANCE_FAILED = 0;;
           // illegal access error
           public static final int MANAGER_ERROR_ILLEGAL_ACCESS = 0;;
           // 正常但无匹配的错误码
           public static final int MANAGER_ERROR_UNKONWN_CODE = 0;;
           
           static {
               // Registers this class with StringTable under its own id, as TrustedEngine,
               // TrustedEngineModule and TrustedSignatureModule also do.
               StringTable.init(TrustedErrorCode.class, 884);
           }
}
