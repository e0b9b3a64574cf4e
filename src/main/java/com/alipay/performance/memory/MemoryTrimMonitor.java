/*
 * Reads this process's last memory trim level from ActivityManager and logs it with how long the
 * query took.
 */
package com.alipay.performance.memory;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;

import com.alipay.mobile.bqcscanservice.MPaasLogger;

import app.scanner.StringTable;

public final class MemoryTrimMonitor {

    /**
     * True only for the three TRIM_MEMORY_RUNNING levels. Any Throwable from the query leaves the
     * result false.
     */
    public static boolean isMemoryLow() {
        boolean trimLevel = false;
        try {
            long stime = System.currentTimeMillis();
            ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
            // getMyMemoryState fills the passed object in place.
            ActivityManager.getMyMemoryState(appProcessInfo);
            MPaasLogger.d(StringTable.get(36573), new Object[]{StringTable.get(36574), appProcessInfo.lastTrimLevel, StringTable.get(36575), (System.currentTimeMillis() - stime)});
            trimLevel = isLowTrimLevel(appProcessInfo.lastTrimLevel);
        } catch (Throwable e) {

        }

        return trimLevel;
    }

    static private boolean isLowTrimLevel(int level){
    	return level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE ||
	         level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW ||
	         level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL;
    }

    /**
     * Returns the raw lastTrimLevel, or -1 when the query throws. Unlike isMemoryLow, it does not
     * filter levels.
     */
    public static int getTrimLevel() {
        int trimLevel = -1;
        try {
            long stime = System.currentTimeMillis();
            ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(appProcessInfo);
            MPaasLogger.d(StringTable.get(36570), new Object[]{StringTable.get(36571), appProcessInfo.lastTrimLevel, StringTable.get(36572), (System.currentTimeMillis() - stime)});
            trimLevel = appProcessInfo.lastTrimLevel;
        } catch (Throwable e) {

        }
        return trimLevel;
    }

}
