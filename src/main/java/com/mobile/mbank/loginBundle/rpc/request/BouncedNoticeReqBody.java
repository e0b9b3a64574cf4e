/*
 * Single-field body for BouncedNoticeParam; noticeType is a plain String that nothing here
 * validates.
 */
package com.mobile.mbank.loginBundle.rpc.request;

public class BouncedNoticeReqBody {
    /**
     * 公告/弹窗
     */
    public String noticeType;
}
