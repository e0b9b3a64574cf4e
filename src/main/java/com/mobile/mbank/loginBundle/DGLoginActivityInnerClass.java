/*
 * Decides whether something may be shown again by reading a stored date string for storeKey and
 * comparing it with the current date, saving the current date each time it returns true.
 */
package com.mobile.mbank.loginBundle;

import com.mobile.mbank.common.api.data.AppPreference;
import com.mobile.mbank.common.api.utils.DateUtils;

import app.scanner.StringTable;

import java.util.Date;

/**
 * 内部类，专用
 *
 */
public class DGLoginActivityInnerClass {
    /**
     * 判断权限，并保存每次允许显示的时间
     **/
    public static boolean judgePermissionStart(int day, String storeKey) {
        String storedTime = AppPreference.getInstance().getSharePreferences(storeKey, StringTable.get(107626));
        // A stored value equal to the getter's default means nothing was saved yet, so the first
        // call saves today and returns true.
        if (StringTable.get(107626).equals(storedTime) == false) {
            Date storedDate = DateUtils.getDateByFormat(storedTime, StringTable.get(107627));
            long intervalTime = DateUtils.getIntervalTime(storedDate, new Date());
            // The interval from DateUtils.getIntervalTime is compared with day directly, so only
            // an interval strictly greater than day allows another showing and resets the stored
            // date.
            if (intervalTime > day) {
                AppPreference.getInstance().setSharedPreferences(storeKey, DateUtils.dateFormat(new Date(), StringTable.get(107627)));
                return true;
            }
            return false;
        } else {
            AppPreference.getInstance().setSharedPreferences(storeKey, DateUtils.dateFormat(new Date(), StringTable.get(107627)));
            return true;
        }


    }

}
