package com.alipay.mobile.rome.longlinkservice.syncmodel;

import java.io.Serializable;

/**
 * What every message handed to a biz carries: the user, the biz, the app and the message id.
 */
public class BaseSyncMessage implements Serializable {
    public String userId;
    public String biz;
    public String appName;
    public String id;
}
