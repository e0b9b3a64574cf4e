/*
 * Finds an app id for an action string. It splits the action on a separator and returns the cached
 * app-list value for the first piece that is a key in that map. The default id from the string
 * table is returned when the cache holds no app list, the action lacks the separator, the action
 * starts with an excluded prefix, or no piece matches.
 */
package com.mobile.mbank.loginBundle.utils;

import android.text.TextUtils;

import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.AppListBean;

import app.scanner.StringTable;

import java.util.Map;

public class AfterLoginUtils {

    /**
     * 根据longUrl匹配出appid
     *
     * @param action
     * @return
     */
    public static String matchAppIdWithLinkUrl(String action) {
        String tempAppId = StringTable.get(13885);
        if (AppCache.getInstance().getObject(AppListBean.class) != null) {
            Map<String, String> appList = AppCache.getInstance().getObject(AppListBean.class).appList;

            String actionStrings[] = null;
            if (!TextUtils.isEmpty(action)) {
                String separator = StringTable.get(13883);
                if (action.contains(separator)) {
                    // contains treats the separator literally but split treats it as a regular
                    // expression.
                    actionStrings = action.split(separator);
                }
            }
            // actionStrings is non-null only when action is non-empty, so startsWith cannot hit a
            // null action.
            if (actionStrings != null && !action.startsWith(StringTable.get(13884)) && actionStrings.length > 0 && appList != null) {
                // Pieces are tried left to right and the first match wins: if pieces a, b and c
                // split in that order and both b and c are keys, b's id is returned.
                for (int i = 0; i < actionStrings.length; i++) {
                    if (!TextUtils.isEmpty(actionStrings[i]) && appList.containsKey(actionStrings[i])) {
                        tempAppId = appList.get(actionStrings[i]);
                        break;
                    }
                }
            }
        }

        return tempAppId;
    }


}
