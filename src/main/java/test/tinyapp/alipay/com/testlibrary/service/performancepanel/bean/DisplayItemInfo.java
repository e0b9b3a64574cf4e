/*
 * Wraps one row of the performance panel, either a plain text line (kind 1, no item) or a
 * key/value entry (kind 2) whose PerformanceItemInfo is built from the group title, key and value;
 * toString prefers the item, then the text.
 */
package test.tinyapp.alipay.com.testlibrary.service.performancepanel.bean;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.StringTable;

/**
 * 包含更详细字段的数据类
 */
@MpaasClassInfo(BundleName = "android-phone-wallet-nebulaappproxy", Level = "product", Product = ":android-phone-wallet-nebulaappproxy", ExportJarName = "unknown")
public class DisplayItemInfo {

    /**
     * Set to 1 by fromText and 2 by fromInfo; no other value is assigned here.
     */
    private int kind;
    private String text;
    private PerformanceItemInfo item;

    private DisplayItemInfo(int kind, String text, PerformanceItemInfo item) {
        this.kind = kind;
        this.text = text;
        this.item = item;

    }


    public static DisplayItemInfo fromText(String value) {
        return new DisplayItemInfo(1, value, null);
    }


    @Override
    public String toString() {
        // Null or empty text falls back to a fixed StringTable entry, so a text row never prints
        // as blank.
        return item != null ? item.toString() : TextUtils.isEmpty(text) ? StringTable.get(97109) : text;
    }


    public static DisplayItemInfo fromInfo(String groupTitle, String key, String value) {
        PerformanceItemInfo info = PerformanceItemInfo.create(groupTitle, key, value);
        // The group title doubles as the text, so getText on an info row returns its section name.
        return new DisplayItemInfo(2, groupTitle, info);
    }

    public final String getText() {
        return text;
    }

    public final PerformanceItemInfo getItem() {
        return item;
    }

    public final int getKind() {
        return kind;
    }

}
