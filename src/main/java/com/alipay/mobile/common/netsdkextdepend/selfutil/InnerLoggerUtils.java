package com.alipay.mobile.common.netsdkextdepend.selfutil;

import com.alipay.mobile.common.netsdkextdependapi.logger.LoggerManagerFactory;

/**
 * The network SDK's own log calls, handed to its logger.
 */
public class InnerLoggerUtils {
    public static void error(String tag, String msg) {
        LoggerManagerFactory.getInstance().getDefaultBean().error(tag, msg);
    }
}
