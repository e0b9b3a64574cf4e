package com.alipay.alipaysecuritysdk.api.service;

/** The host's network service (ServiceManager.TYPE_SERVICE_EXTERNAL_NET): sends a request body, returns the reply. */
public interface ExNetService {
    String transferData(String requestJson) throws Exception;
}
