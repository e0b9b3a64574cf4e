/*
 * One denial entry for a URL: level, URL and description, and the text, style and buttons of its
 * prompt, plus the int id and authId.
 */
package com.mobile.mbank.common.api.model;

import app.scanner.StringTable;

public class UrlDeniedList {
    public String deniedLevel; // 提示级别
    public String urlDesc; // 跳转的url描述
    public String tipsButton1; // 提示框右侧按钮描述
    public String tipsMessage; // 提示内容
    public String tipsStyle; // 提示框类型
    public String tipsTitle;
    public String tipsButton;
    public int id;
    public String url;
    public int authId;

    @Override
    public String toString() {
        return StringTable.get(73363) + deniedLevel + '\'' +
                StringTable.get(73364) + urlDesc + '\'' +
                StringTable.get(73365) + tipsButton1 + '\'' +
                StringTable.get(73366) + tipsMessage + '\'' +
                StringTable.get(73367) + tipsStyle + '\'' +
                StringTable.get(73368) + tipsTitle + '\'' +
                StringTable.get(73369) + tipsButton + '\'' +
                StringTable.get(73370) + id +
                StringTable.get(73371) + url + '\'' +
                StringTable.get(73372) + authId +
                '}';
    }
}
