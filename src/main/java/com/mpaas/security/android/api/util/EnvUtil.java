package com.mpaas.security.android.api.util;

/**
 * The application context the security API works with (the network SDK's EnvUtil).
 */
public class EnvUtil extends com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil {
}
