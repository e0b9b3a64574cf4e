package com.alipay.mobile.rome.longlinkservice.syncmodel;

/**
 * A biz report (op code 4011).
 */
public class SyncReportBizRequest {
    public String biz;
    public String key;
    public String version;
    public Long timestamp;
    public String appName;

    public SyncReportBizRequest(String biz, String key, String version, Long timestamp) {
        this.biz = biz;
        this.key = key;
        this.version = version;
        this.timestamp = timestamp;
    }
}
