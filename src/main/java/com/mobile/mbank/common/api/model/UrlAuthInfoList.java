/*
 * One URL rule with its id, group, user level and the UrlDeniedList entries attached to it.
 */
package com.mobile.mbank.common.api.model;

import app.scanner.StringTable;

import java.util.List;

public class UrlAuthInfoList {
    public String cuaUrlName; // 规则简单描述
    public String cuaUrl; // 关键url
    public int cuaId;
    public String cuaGroupId; // 分组ID
    public String cuaUserLevel; // 客户等级
    public List<UrlDeniedList> urlDeniedList;
    @Override
    public String toString() {
        return StringTable.get(43283) + cuaId +
                StringTable.get(43284) + cuaUserLevel + '\'' +
                StringTable.get(43285) + cuaUrlName + '\'' +
                StringTable.get(43286) + cuaUrl + '\'' +
                StringTable.get(43287) + cuaGroupId + '\'' +
                StringTable.get(43288) + urlDeniedList +
                '}';
    }
}
