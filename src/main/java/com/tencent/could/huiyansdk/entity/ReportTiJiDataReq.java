/*
 * Report request carrying a video, an SDK token, extra data, a version and a liveness token, with
 * a plain getter and setter for each.
 */
package com.tencent.could.huiyansdk.entity;

import app.scanner.StringTable;

public class ReportTiJiDataReq {
    public String video;
    public String sdkToken;
    public String extra;
    public String version;
    public String livenessToken;

    public ReportTiJiDataReq() {
        // This one table value is read once and assigned to four of the five fields.
        String empty = StringTable.get(51122);
        this.video = empty;
        this.sdkToken = empty;
        this.extra = empty;
        // version takes its own table value instead of the shared one.
        this.version = StringTable.get(51123);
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

    public String getVersion() {
        return this.version;
    }

    public String getVideo() {
        return this.video;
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

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
