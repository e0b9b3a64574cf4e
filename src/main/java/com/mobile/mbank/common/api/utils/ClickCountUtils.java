/*
 * Keeps per-key click counters in AppCache: updateClicks reads the current count and stores it
 * plus one.
 */
package com.mobile.mbank.common.api.utils;

import com.mobile.mbank.common.api.data.AppCache;

public class ClickCountUtils {

    /**
     * 获取点击次数
     *
     * @param cacheKey
     * @return
     */
    public static int getClicks(String cacheKey) {
        Object object = AppCache.getInstance().getObject(cacheKey);

        if (object != null) {
            int clicks = 0;
            try {
                // A stored value that is not an Integer fails this cast and reads as 0, so the
                // next update writes 1.
                clicks = (int) object;
            } catch (Exception e) {

            }
            return clicks;

        } else {
            return 0;
        }
    }

    /**
     * 更新点击次数
     *
     * @param cacheKey
     */
    public static void updateClicks(String cacheKey) {
        int clicks = getClicks(cacheKey);
        AppCache.getInstance().putObject(cacheKey, clicks + 1);
    }

}
