/* Stand-in for the security SDK's error kinds. */
package com.alipay.alipaysecuritysdk.common.exception;

public enum APSecExceptionEnums {
    SCENE_RISK_BUILD_RESULT_ERR
}
