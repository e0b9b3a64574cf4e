package com.alipay.alipaysecuritysdk.api.service;

/** Log of the security SDK (ServiceManager.TYPE_SERVICE_LOG). */
public interface LogService {
    void i(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, Throwable t);

    void e(String tag, String msg, Throwable t);
}
