package com.mobile.mbank.launcher.rpc.model;

/**
 * Description：请求body
 */
public class MC3011ReqBody {
    /**
     * 消息分发页面标识（MSG001消息中心，MSG002 热点消息）
     */
    public String pageId;
}
