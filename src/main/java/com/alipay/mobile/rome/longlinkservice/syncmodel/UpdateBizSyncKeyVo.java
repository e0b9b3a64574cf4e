package com.alipay.mobile.rome.longlinkservice.syncmodel;

/**
 * A new sync key of a user's biz.
 */
public class UpdateBizSyncKeyVo {
    public String userId;
    public String biz;
    public String sKey;
    public String appName;

    public UpdateBizSyncKeyVo(String userId, String biz, String sKey, String appName) {
        this.userId = userId;
        this.biz = biz;
        this.sKey = sKey;
        this.appName = appName;
    }

    @Override
    public String toString() {
        return "UpdateBizSyncKeyVo{userId=" + userId + ", biz=" + biz + ", sKey=" + sKey + ", appName=" + appName + "}";
    }
}
