/*
 * Response payload carrying sessionId, text and the recording interval, all typed as String, so
 * interval must be parsed before numeric use.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class VoiceLabelBodyResultBean {

    /**
     * sessionId
     */
    public String sessionId;

    /**
     * 文本
     */
    public String text;

    /**
     * 录音间隔
     */
    public String interval;

}
