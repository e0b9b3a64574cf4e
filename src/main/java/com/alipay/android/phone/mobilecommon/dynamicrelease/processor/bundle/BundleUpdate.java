/*
 * Reads bundle update information from the framework's BundleUpdate class through reflection. The
 * three key and name getters share one pattern: they call the method named in the string table
 * with the context and return the result only if it is a Set. Any other result is logged and
 * returns null, as does any exception. getUpdateBundles builds on the key getter to map each
 * bundle name to its version.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle;

import android.content.Context;

import com.alipay.mobile.quinox.bundle.tools.BundleHelper;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Bundle更新类
 */
public class BundleUpdate {

    /**
     * 获取应用所有可复用的Bundle的Key列表
     */
    public static Set<String> getReusableBundleKeys(Context context) {
        try {
            // The framework class shares this class's simple name, so it is referenced by its full
            // name. Only the result's type is checked, not its elements, and callers must handle a
            // null return.
            Object object = ReflectUtil.invokeMethod(com.alipay.mobile.quinox.bundle.BundleUpdate.class, StringTable.get(6359),
                    new Class[]{Context.class}, new Object[]{context});
            if (object != null && object instanceof Set) {
                return (Set) object;
            } else {
                TraceLogger.w(StringTable.get(6358), StringTable.get(6360) + object);
            }
        } catch (Throwable throwable) {
            TraceLogger.e(StringTable.get(6358), throwable);
        }

        return null;
    }

    /**
     * 获取有对应bundle更新包的Key列表
     */
    public static Set<String> getUpdateBundleKeys(Context context) {
        try {
            // Same pattern as above, with a different method name and log tag.
            Object object = ReflectUtil.invokeMethod(com.alipay.mobile.quinox.bundle.BundleUpdate.class, StringTable.get(6362),
                    new Class[]{Context.class}, new Object[]{context});
            if (object != null && object instanceof Set) {
                return (Set) object;
            } else {
                TraceLogger.w(StringTable.get(6361), StringTable.get(6363) + object);
            }
        } catch (Throwable throwable) {
            TraceLogger.e(StringTable.get(6361), throwable);
        }

        return null;
    }

    /**
     * 获取本地安装有更新包的Bundle的Name列表
     */
    public static Set<String> getUpdateBundleNames(Context context) {
        try {
            Object object = ReflectUtil.invokeMethod(com.alipay.mobile.quinox.bundle.BundleUpdate.class, StringTable.get(6365),
                    new Class[]{Context.class}, new Object[]{context});
            if (object != null && object instanceof Set) {
                return (Set) object;
            } else {
                TraceLogger.w(StringTable.get(6364), StringTable.get(6366) + object);
            }
        } catch (Throwable throwable) {
            TraceLogger.e(StringTable.get(6364), throwable);
        }
        return null;
    }

    /**
     * 获取本地有安装更新包的Bundle列表
     *
     * key为Bundle的名字，value为版本号
     */
    public static Map<String, String> getUpdateBundles(Context context) {
        // The map is never null; a null or empty key set gives an empty map. BundleHelper splits
        // each key into a name and a version, and keys where either part is null are skipped. If
        // two keys yield the same name, the one iterated later wins.
        Map<String, String> result = new HashMap<String, String>();
        Set<String> updateKeys = getUpdateBundleKeys(context);
        if (updateKeys != null && !updateKeys.isEmpty()) {
            for (String key : updateKeys) {
                String name = BundleHelper.keyToName(key);
                String version = BundleHelper.keyToVersion(key);
                if (name != null && version != null) {
                    result.put(name, version);
                }
            }
        }
        return result;
    }
}
