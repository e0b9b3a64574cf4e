/*
 * Wraps a list of SystemNoticeOne notices under the single property publicNoticeList, with no
 * logic of its own.
 */
package com.mobile.mbank.launcher.rpc.response;

import java.util.List;

public class SystemNoticeList {
    private List<SystemNoticeOne> publicNoticeList;

    public List<SystemNoticeOne> getPublicNoticeList() {
        return publicNoticeList;
    }

    public void setPublicNoticeList(List<SystemNoticeOne> publicNoticeList) {
        this.publicNoticeList = publicNoticeList;
    }
}
