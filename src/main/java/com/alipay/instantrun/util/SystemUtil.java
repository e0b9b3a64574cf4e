/*
 * Gives reflection-based access to runtime details, namely the current instruction set and the
 * current process name, plus API-level comparisons built on Build.VERSION. The instruction set is
 * looked up once and cached in a static field, and a lookup failure is rethrown unchecked. The
 * process name is looked up on every call and comes back as null on failure.
 */
package com.alipay.instantrun.util;

import android.os.Build;

import com.alipay.instantrun.log.Log;

import app.scanner.StringTable;

import java.lang.reflect.Method;

public class SystemUtil {

    private static final String TAG = null;
    /**
     * Stays null until the first successful lookup; a failed lookup leaves it null, so the next
     * call tries again.
     */
    private static String currentInstructionSet;

    // 字段值由字符串表在类加载时填充
    static {
        StringTable.init(SystemUtil.class, 2670);
    }

    /**
     * Get the current instruction set string; the value is cached after the first lookup.
     */
    public static String getCurrentInstructionSet() {
        if (currentInstructionSet != null) {
            return currentInstructionSet;
        }

        try {
            Class<?> clazz = Class.forName(StringTable.get(12));
            Method currentGet = clazz.getDeclaredMethod(StringTable.get(13));

            currentInstructionSet = (String) currentGet.invoke(null);

            String logInfo = StringTable.get(14)
                + currentInstructionSet;
            Log.d(StringTable.get(15), logInfo);

        } catch (Throwable thr) {
            // Rethrows the reflection failure unchanged but unchecked, so callers get an exception
            // instead of a null instruction set.
            throw sneakyThrow(thr);
        }
        return currentInstructionSet;
    }

    public static String getProcessName() {
        try {
            Class<?> activityThreadClazz = Class.forName(StringTable.get(16));
            Method currentProcessMethod = activityThreadClazz.getDeclaredMethod(StringTable.get(17));
            // The static method is invoked with a null receiver to get the current instance, and
            // the name getter is then called on that instance.
            Object thisActivityThread = currentProcessMethod.invoke(null);
            Method getProcessName = activityThreadClazz.getDeclaredMethod(StringTable.get(18));
            Object result = getProcessName.invoke(thisActivityThread);
            return (String) result;
        } catch (Throwable e) {
            Log.e(StringTable.get(19), StringTable.get(20), e);
            return null;
        }
    }


    public static boolean isNewerOrEqualThanVersion(int apiLevel, boolean preview) {
        if (preview) {
            // Also accepts a preview build of the previous level. For example, with apiLevel 26, a
            // device at SDK_INT 25 with PREVIEW_SDK_INT 1 counts as newer or equal.
            return Build.VERSION.SDK_INT >= apiLevel || (Build.VERSION.SDK_INT == apiLevel - 1 && Build.VERSION.PREVIEW_SDK_INT > 0);
        }
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public static boolean isAfterAndroidO() {
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
