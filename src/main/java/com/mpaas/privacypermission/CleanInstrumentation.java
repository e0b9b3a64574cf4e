/*
 * Instrumentation that reads the arguments Bundle it was started with and uses it in two places.
 * The constructor publishes the instance through sInstance and passes a preload-by value to
 * SystemUtil. It also ends the process at once when a boolean flag in the arguments is set.
 * CleanUtil.killSelfNoRestart starts this class with a one-boolean Bundle. Later, restoreState
 * reads a saved Bundle from the same arguments and hands it to each RecoverEntry class named in
 * it.
 */
package com.mpaas.privacypermission;

import android.app.Instrumentation;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Arrays;

public class CleanInstrumentation extends Instrumentation {
    public static final String KEY_ORIGIN_PRELOAD_BY = null;

    public static final String KEY_SAVED_INSTANCE_STATE = null;

    public static final String KEY_RECOVER_STATE_ENTRIES = null;
    private static final String TAG = null;

    public static final String KEY_PRIVACY_KILL_SELF = null;
    public static CleanInstrumentation sInstance;
    /**
     * Arguments Bundle found in the constructor. It stays null if the reflective lookup fails, and
     * restoreState then does nothing.
     */
    private Bundle mArgs;

    static {
        StringTable.load(CleanInstrumentation.class, 291);
    }

    public CleanInstrumentation() {
        super();
        sInstance = this;

        try {
            // The arguments are reached through a reflective call followed by two field reads. Any
            // exception is swallowed, so a failed lookup only leaves mArgs unset.
            Object invokeResult = ReflectUtil.invokeMethod(StringTable.get(87280), StringTable.get(87281));

            Object firstFieldValue = ReflectUtil.getFieldValue(invokeResult, StringTable.get(87282));

            Object fieldValue = ReflectUtil.getFieldValue(firstFieldValue, StringTable.get(87283));
            if (fieldValue instanceof Bundle) {
                mArgs = (Bundle) fieldValue;
                String by = mArgs.getString(StringTable.get(87284));
                if (!TextUtils.isEmpty(by)) {
                    SystemUtil.setPreloadBy(by);
                } else {
                    // When the arguments hold no value, a fixed default from the table is recorded
                    // instead.
                    SystemUtil.setPreloadBy(StringTable.get(87285));
                }

                boolean killSelf = mArgs.getBoolean(StringTable.get(87286), false);
                if (killSelf) {
                    Log.d(StringTable.get(87287), StringTable.get(87288));
                    // Kills its own process during construction, so nothing after this point runs
                    // in that case.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        } catch (Exception e) {}
    }

    @WorkerThread
    public void restoreState(ClassLoader cl) {
        if (mArgs == null) {
            return;
        }
        Bundle savedInstanceState = mArgs.getBundle(StringTable.get(87289));
        if (savedInstanceState == null) {
            return;
        }
        // The class loader is set before any value is read, so values of classes known only to
        // that loader can be unparcelled.
        savedInstanceState.setClassLoader(cl);
        ArrayList<String> recoverStateEntries = savedInstanceState.getStringArrayList(StringTable.get(87290));
        //@formatter:off
        LoggerFactory.getTraceLogger().info(StringTable.get(87292), StringTable.get(87291) + Arrays.toString(recoverStateEntries==null?new String[0]:recoverStateEntries.toArray()));
        //@formatter:on

        if (null == recoverStateEntries || recoverStateEntries.isEmpty()) {
            return;
        }

        for (String entry : recoverStateEntries) {
            try {
                // Each entry must name a RecoverEntry implementation with a no-argument
                // constructor. Every entry receives the same Bundle, and a failing entry is logged
                // without stopping the others.
                Class<?> cls = Class.forName(entry);
                if (RecoverEntry.class.isAssignableFrom(cls)) {
                    RecoverEntry callback = (RecoverEntry) cls.newInstance();
                    callback.onRecover(savedInstanceState);
                    //@formatter:off
                    LoggerFactory.getTraceLogger().info(StringTable.get(87292), entry + StringTable.get(87293));
                    //@formatter:on
                } else {
                    //@formatter:off
                    LoggerFactory.getTraceLogger().warn(StringTable.get(87292), entry + StringTable.get(87294) + RecoverEntry.class.getName() + StringTable.get(87295));
                    //@formatter:on
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(StringTable.get(87292), e);
            }
        }
    }

    @Nullable
    public static CleanInstrumentation getInstance() {
        return sInstance;
    }
}
