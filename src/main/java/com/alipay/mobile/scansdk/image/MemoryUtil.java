/*
 * Reports storage and memory figures, reading StatFs for free space on the data partition and
 * ActivityManager for process PSS and system memory. The query methods catch their own failures
 * and fall back to zero bytes, null or false instead of throwing.
 */
package com.alipay.mobile.scansdk.image;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import com.alipay.mobile.bqcscanservice.Logger;

import app.scanner.StringTable;

import java.math.BigDecimal;

public class MemoryUtil {

    private static final String TAG = null;

    static {
        StringTable.register(MemoryUtil.class, 2590);
    }

    public static String getAvailableDiskSize(Context ctx) {
        long availableBlocks = 0;
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = statFs.getBlockSize();
            // Free bytes are block size times available blocks; if StatFs fails this stays 0, so
            // zero is formatted.
            availableBlocks = blockSize * statFs.getAvailableBlocks();
        } catch (Throwable e) {
            Logger.e(StringTable.get(42763), new Object[]{StringTable.get(42762)}, e);
        }
        return formatSize(new BigDecimal(availableBlocks));
    }

    public static String formatSize(BigDecimal originalSize) {
        // A null size is formatted as 0; otherwise the bytes are divided by a fixed table divisor
        // first.
        return String.format(StringTable.get(42765), (originalSize == null ? 0 : originalSize.divide(new BigDecimal(StringTable.get(42764)))));
    }

    public static String getProcessPssMb(Context context) {
        String result = null;
        if (context == null) {
            return result;
        }
        try {
            ActivityManager am = (ActivityManager)context.getSystemService(StringTable.get(42766));
            Debug.MemoryInfo[] procMemArray = am.getProcessMemoryInfo(new int[] { android.os.Process.myPid() });
            if (procMemArray != null && procMemArray.length > 0) {
                // getTotalPss is in kilobytes, so dividing by 1024 gives truncated megabytes:
                // 150,000 KB becomes "146".
                result = String.valueOf(procMemArray[0].getTotalPss() / 1024);
            }
        } catch (Exception e) {
            Logger.e(StringTable.get(42768), new Object[]{StringTable.get(42767)}, e);
        }
        return result;
    }

    public static boolean hasEnoughMemory(Context context) {
        try {
            ActivityManager am = (ActivityManager)context.getSystemService(StringTable.get(42769));
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // Both figures are in units of 1,000,000 bytes. With 4,000,000,000 total bytes the 20%
            // floor is 800, so 900 available passes both the ratio and the fixed 800 check, while
            // 800 fails.
            long availMem = info.availMem / 1000000;
            long totalMem = info.totalMem / 1000000;
            if (info.lowMemory) {
                return false;
            }
            if (availMem < 0) {
                return false;
            }
            if (availMem <= (long) (totalMem * 0.2)) {
                return false;
            }
            if (availMem <= 800) {
                return false;
            }
            Logger.d(StringTable.get(42770), new Object[]{StringTable.get(42771), availMem});
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
