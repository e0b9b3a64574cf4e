/*
 * Report request for trace data, with the same SDK token, extra, version and liveness-token fields
 * as ReportTiJiDataReq but trace data in place of a video.
 */
package com.tencent.could.huiyansdk.entity;

import app.scanner.StringTable;

public class ReportTiJiTraceReq {
    public String traceData;
    public String sdkToken;
    public String extra;
    public String version;
    public String livenessToken;

    public ReportTiJiTraceReq() {
        String empty = StringTable.get(104450);
        this.traceData = empty;
        this.sdkToken = empty;
        this.extra = empty;
        // As in ReportTiJiDataReq, version takes a separate table value while the other four
        // fields share one.
        this.version = StringTable.get(104451);
        this.livenessToken = empty;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getLivenessToken() {
        return this.livenessToken;
    }

    public String getSdkToken() {
        return this.sdkToken;
    }

    public String getTraceData() {
        return this.traceData;
    }

    public String getVersion() {
        return this.version;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLivenessToken(String livenessToken) {
        this.livenessToken = livenessToken;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public void setTraceData(String traceData) {
        this.traceData = traceData;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
