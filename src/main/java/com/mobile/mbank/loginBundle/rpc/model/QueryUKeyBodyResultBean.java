package com.mobile.mbank.loginBundle.rpc.model;

import java.util.List;

public class QueryUKeyBodyResultBean {
    /**
     * The list can hold several UKEY entries, and it stays null when absent, so check before
     * iterating.
     */
    public List<UKeyInfoBen> ukeyInfoList;

    public static class UKeyInfoBen {
        public String ukeyNo;//唯一标识
        public String ukeyType;//UKEY类型 是否支持开户只展示证书为5，6类型的UKEY
        public String certDn;//证书DN号
        public String effectiveTime;//证书起始日期
        public String expirationTime;//证书有效期
        public String status;//可以新证书状态--A;下载新证书状态--B;可以补发ukey--D;下载中--E;,批量卡异常--Z
        public String todoStatus;//待办状态,--对应请求中的状态
        /**
         * This is an int, so it reads 0 when the response omits it.
         */
        public int downloadFailures;//在线发卡需要返回此字段
        public String gmtCreate;//创建时间
    }
}
