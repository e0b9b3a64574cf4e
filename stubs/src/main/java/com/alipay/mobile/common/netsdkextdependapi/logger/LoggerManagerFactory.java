// Stand-in for the network SDK's logger factory: hands out one LoggerManager.
package com.alipay.mobile.common.netsdkextdependapi.logger;

public class LoggerManagerFactory {
    private static final LoggerManagerFactory INSTANCE = new LoggerManagerFactory();
    private final LoggerManager bean = new LoggerManager();

    public static LoggerManagerFactory getInstance() { return INSTANCE; }

    public LoggerManager getDefaultBean() { return bean; }
}
