/*
 * A mutable request object with public fields describing an uplink sync upload. The constructor
 * sets only the endpoint.
 */
package com.alipay.mobile.rome.syncservice.model;

import com.alipay.mobile.rome.syncservice.sync.model.SyncUplinkMsgItem;

import app.scanner.StringTable;

import java.util.List;

public final class SyncUploadRequest {

    /**
     * Defaults to false until something marks the request as sent.
     */
    public boolean sent;

    public String bizType;
    public List<String> msgIds;

    public Integer pageSize;

    /**
     * A primitive with a default of 0, unlike the boxed fields, which start as null.
     */
    public int offset;

    public Integer retryCount;

    public String requestId;

    public List<SyncUplinkMsgItem> uplinkItems;
    public String cursor;
    public String sessionKey;

    public List<SyncBatch> batches;
    public String endpoint ;
    public Boolean force;
    public int priority;
    public String appName;
    public String sysId;
    public String extHeader;
    public Integer forwardIpCode;
    public Boolean needSyncTraffic;
    public Integer requestBizType;
    public String trafficTag;
    public SyncUploadRequest() {
        // The endpoint is the only field given a value here; all other reference fields start null
        // and the primitives start at 0 or false.
        this.endpoint = StringTable.get(92922);
    }
}
