/*
 * Reads a boolean flag from a share's extra-info map, returning false when the content, the map or
 * the entry is missing.
 */
package com.alipay.android.shareassist.utils;

import com.alipay.mobile.common.share.ShareContent;

import app.scanner.StringTable;

public class ShareIsNeedToast {

    public static boolean isNeedToast(ShareContent content) {
        Boolean isNeedToast = Boolean.valueOf(false);
        if ((content != null) && (content.getExtraInfo() != null)) {
            Object isNeedToastObject = content.getExtraInfo().get(
                StringTable.b(6138));
            if (isNeedToastObject != null) {
                // If the stored value is not a Boolean, this cast throws ClassCastException.
                isNeedToast = (Boolean) isNeedToastObject;
            }
        }
        return isNeedToast;
    }
}
