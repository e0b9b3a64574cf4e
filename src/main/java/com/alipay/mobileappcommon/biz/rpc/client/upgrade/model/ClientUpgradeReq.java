package com.alipay.mobileappcommon.biz.rpc.client.upgrade.model;

import java.io.Serializable;
import java.util.Map;

/** Request of the version check (UpdateUtils.buildClientUpgradeReq fills it). */
public class ClientUpgradeReq implements Serializable {
    public String productId;
    public String productVersion;
    public String userId;
    public String clientId;
    public String did;
    public String channel;
    public String osType;
    public String osVersion;
    public String mobileBrand;
    public String mobileModel;
    public String netType;
    public String clientPostion;
    public String apkMd5;
    public Map<String, String> extInfos;
}
