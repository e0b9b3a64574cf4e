/* Stand-in for the app framework's broadcast-receiver description (class, message codes). */
package com.alipay.mobile.framework.msg;

import com.alipay.mobile.framework.MicroDescription;

public class BroadcastReceiverDescription extends MicroDescription<BroadcastReceiverDescription> {
    private String[] mMsgCode;

    public String[] getMsgCode() {
        return mMsgCode;
    }

    public BroadcastReceiverDescription setMsgCode(String[] msgCode) {
        mMsgCode = msgCode;
        return this;
    }
}
