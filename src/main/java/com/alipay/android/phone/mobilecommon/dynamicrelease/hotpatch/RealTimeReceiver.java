/*
 * Broadcast receiver that handles three actions. One schedules syncHotpatchConfig on an async
 * executor. The other two pass a string to a reflectively loaded manager and notify
 * DexPatchManager with event code 1 or 0. syncHotpatchConfig reaches a config client through a
 * chain of reflective calls, reads one boolean key and one string key, and writes each to private
 * shared preferences only when it has changed. A changed string value is also set as
 * AlipayAndfixManager's clean-patch pattern.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.hotpatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.euler.andfix.AlipayAndfixManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.ReflectUtil;

import app.scanner.StringTable;

import java.lang.reflect.Method;

/**
 * @Description 实时消息接受器
 */
public class RealTimeReceiver extends BroadcastReceiver {

    public static final String           TO_FOREGROUND       = null;
    public static final String           USER_LEAVEHINT      = null;
    public static final String           ACTION_CONFIG_CHANGED = null;
    /**
     * Per-instance cache of the manager object. It is null until invokeInstantRunManager first
     * obtains a non-null instance.
     */
    Object                               mAInstantRunManager = null;

    // Binds this class to its block of the string table.
    static {
        StringTable.register(RealTimeReceiver.class, 965);
    }

    /**
     * 同步本地的热修复缓存
     */
    public static void syncHotpatchConfig() {
        // This name serves both as the shared preferences file name and as the log tag.
        final String SPK_FILE_NAME = StringTable.lookup(115735);
        try {
            // Each step of the chain works on the result of the previous reflective call. Any
            // failure along the chain is caught by the outer handler and logged.
            Object instance = ReflectUtil.invokeMethod(StringTable.lookup(115736), StringTable.lookup(115737));
            Object mainRpc = ReflectUtil.invokeMethod(instance, StringTable.lookup(115738));
            String[] params = new String[] { StringTable.lookup(115739) };
            Object clientManager = ReflectUtil.invokeMethod(mainRpc, StringTable.lookup(115740), new Class[] { String.class }, params);
            // Without a client, the method logs and returns before opening the preferences.
            if (clientManager == null) {
                LoggerFactory.getTraceLogger().debug(SPK_FILE_NAME, StringTable.lookup(115741));
                return;
            }
            // getMethod finds only a public method with this name that takes one String parameter.
            Method getStringConfigMethod = clientManager.getClass().getMethod(StringTable.lookup(115742), String.class);
            getStringConfigMethod.setAccessible(true);
            Context appContext = (Context) ReflectUtil.invokeMethod(mainRpc, StringTable.lookup(115743));
            SharedPreferences sharedPreferences = appContext.getSharedPreferences(SPK_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Both updates share one try, so an exception in applyBooleanConfig also skips
            // applyStringConfig.
            try {
                applyBooleanConfig(clientManager, sharedPreferences, editor, getStringConfigMethod);
                applyStringConfig(clientManager, sharedPreferences, editor, getStringConfigMethod);
            } catch (Throwable throwable) {
                LoggerFactory.getTraceLogger().warn(SPK_FILE_NAME, throwable);

            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().warn(SPK_FILE_NAME, throwable);
        }
    }

    private static void applyStringConfig(Object clientManager, SharedPreferences sharedPreferences, SharedPreferences.Editor editor, Method getStringConfigMethod) throws Exception {
        final String key = StringTable.lookup(115730);
        String value = (String) getStringConfigMethod.invoke(clientManager, key);
        LoggerFactory.getTraceLogger().debug(StringTable.lookup(115733), StringTable.lookup(115731) + value + StringTable.lookup(115732));
        // A null or empty remote value leaves both the stored value and the clean-patch pattern
        // unchanged.
        if (!TextUtils.isEmpty(value)) {
            String oldValue = sharedPreferences.getString(key, null);
            LoggerFactory.getTraceLogger().debug(StringTable.lookup(115733), StringTable.lookup(115734) + oldValue + StringTable.lookup(115732));
            // TextUtils.equals treats a missing stored value as different from any non-empty
            // value, so the first value received is always stored and applied.
            if (!TextUtils.equals(value, oldValue)) {
                // The pattern is pushed only when the value differs from the stored one; apply
                // writes the change to disk asynchronously.
                editor.putString(key, value).apply();
                AlipayAndfixManager.getInstance().setCleanPatchPattern(value);
            }
        }
    }

    private static void applyBooleanConfig(Object clientManager, SharedPreferences sharedPreferences, SharedPreferences.Editor editor, Method getStringConfigMethod) throws Exception {
        final String key = StringTable.lookup(115721);
        String value = (String) getStringConfigMethod.invoke(clientManager, key);
        LoggerFactory.getTraceLogger().debug(StringTable.lookup(115724), StringTable.lookup(115722) + value + StringTable.lookup(115723));
        if (!TextUtils.isEmpty(value)) {
            // With true as the default, a missing entry and a remote "true" count as equal, so
            // nothing is written in that case.
            boolean defValue = true;
            boolean oldValue = sharedPreferences.getBoolean(key, defValue);
            LoggerFactory.getTraceLogger().debug(StringTable.lookup(115724), StringTable.lookup(115725) + oldValue + StringTable.lookup(115723));
            // parseBoolean returns true only for "true", ignoring case. Any other non-empty text,
            // such as "yes" or "1", stores false.
            boolean newValue = Boolean.parseBoolean(value);
            if(newValue != oldValue) {
                editor.putBoolean(key, newValue).apply();
            }
        }
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        String action = intent.getAction();

        LoggerFactory.getTraceLogger().info(StringTable.lookup(115745), StringTable.lookup(115744) + action);
        // The sync runs on AsyncTaskExecutor under a named task, which keeps the reflective calls
        // and preference writes off the thread that delivers the broadcast.
        if (StringTable.lookup(115746).equals(action)) {
            AsyncTaskExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    syncHotpatchConfig();
                }
            }, StringTable.lookup(115747));
        } else if(StringTable.lookup(115748).equals(action)) {
            // The manager call runs first and handles its own errors. A failure from
            // DexPatchManager is only logged, so onReceive never throws from this branch.
            invokeInstantRunManager(StringTable.lookup(115749));
            try {
                DexPatchManager.getInstance().onClientEvent(1, null);
            } catch (Throwable throwable) {
                LoggerFactory.getTraceLogger().warn(StringTable.lookup(115745), throwable);
            }
        } else if(StringTable.lookup(115750).equals(action)) {
            // Same sequence as the branch above, but DexPatchManager receives event code 0 instead
            // of 1.
            invokeInstantRunManager(StringTable.lookup(115751));
            try {
                DexPatchManager.getInstance().onClientEvent(0, null);
            } catch (Throwable throwable) {
                LoggerFactory.getTraceLogger().warn(StringTable.lookup(115745), throwable);
            }
        }
    }

    private void invokeInstantRunManager(String arg) {
        try {
            // The class is loaded through the application context's class loader and its instance
            // is obtained from a static method. If that method returns null, the cache stays null
            // and the lookup is retried on the next call.
            if (mAInstantRunManager == null) {
                Class<?> clazz = ContextHolder.getContext().getClassLoader().loadClass(StringTable.lookup(115726));
                Object instanceObj = ReflectUtil.invokeMethod(clazz, StringTable.lookup(115727));
                mAInstantRunManager = instanceObj;
            }
            ReflectUtil.invokeMethod(mAInstantRunManager, StringTable.lookup(115728), new Class[] { String.class }, new Object[] { arg });
        } catch (Throwable e) {
            com.alipay.mobile.quinox.utils.TraceLogger.e(StringTable.lookup(115729), e);
        }
    }

}
