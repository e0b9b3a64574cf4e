/*
 * Describes one resource to download, built from a server resource item. It keeps the biz type
 * name and the version string passed in, derives the full and diff file names, and collects the
 * network levels the item allows. Both file names join resId and resVersion with a separator and
 * end with a suffix chosen by biz type, and the diff name adds a marker before that suffix.
 * Network levels come from extra data entries whose key matches a fixed name, ignoring case.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import android.text.TextUtils;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.BaseResourceItem;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.ExtraData;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;

public class DownloadItem extends BaseResourceItem {
    public final String diffFileName;
    public final String drt;
    public final String drv;
    public final String fileName;
    /**
     * Stays empty when no extra data entry matches; levels are appended in split order and
     * duplicates are kept.
     */
    public final List<String> netLevels;

    public DownloadItem(DynamicResourceBizType drt, String drv, DynamicResourceItem resItem) {
        super(resItem);
        this.netLevels = new ArrayList<>();
        this.drt = drt.name();
        this.drv = drv;
        String suffix = suffix(drt);
        this.fileName = resItem.resId + M.b(70647) + resItem.resVersion + suffix;
        this.diffFileName = resItem.resId + M.b(70647) + resItem.resVersion + M.b(70648) + suffix;
        List<ExtraData> mExtraData = resItem.resExtraData;
        if (mExtraData != null) {
            for (ExtraData temp : mExtraData) {
                // Null entries and empty values are skipped, and when several entries match, each
                // one adds its levels.
                if (temp != null && M.b(70649).equalsIgnoreCase(temp.key) && !TextUtils.isEmpty(temp.value)) {
                    // split treats the separator as a regular expression and drops trailing empty
                    // parts.
                    String[] levels = temp.value.split(M.b(70650));
                    for (String level : levels) {
                        this.netLevels.add(level);
                    }
                }
            }
        }
    }

    @Override // com.alipay.mobileappcommon.biz.rpc.dynamic.model.BaseResourceItem
    public String toString() {
        return M.b(70653) + super.toString() + M.b(70654) + this.drt + "'" + M.b(70655) + this.drv + "'" + M.b(70656) + this.fileName + "'" + M.b(70657) + this.diffFileName + "'}";
    }

    /**
     * HOTPATCH and BUNDLE share one suffix, and every other biz type gets the other one.
     */
    public static String suffix(DynamicResourceBizType drt) {
        switch (drt) {
            case HOTPATCH:
            case BUNDLE:
                return M.b(70652);
            default:
                return M.b(70651);
        }
    }
}
