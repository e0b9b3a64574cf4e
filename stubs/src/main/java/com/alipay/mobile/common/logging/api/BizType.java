/* Stand-in for the app framework's business-type tags of behaviour logs. */
package com.alipay.mobile.common.logging.api;

public enum BizType {
    SHARE("share"), SYNC("sync"), UPGRADE("upgrade");

    private final String mDesc;

    BizType(String desc) {
        mDesc = desc;
    }

    public String getDesc() {
        return mDesc;
    }
}
