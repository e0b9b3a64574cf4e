/*
 * Supplies the web view layer with an asset directory path, a fixed config value and leveled
 * logging. The asset directory comes from a non-empty value stored by setAssetDir if one exists.
 * Otherwise it comes from the SDK loader's unzip target under the launcher application context,
 * with a string-table value returned on any failure.
 */
package com.alibaba.xriver.android.mywebview;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mywebview.sdk.setup.MYWebViewSdkLoader;

import app.scanner.StringTable;

@Keep
public class MYWebViewUtils {
    /**
     * Empty means "not set". setAssetDir never stores an empty or null value, so once a path is
     * set it cannot be cleared back to the loader default.
     */
    private static String sAssetDir = "";

    static {
        // Runs before any static method, so every StringTable.get call below sees this class
        // registered.
        StringTable.init(MYWebViewUtils.class, 4010);
    }

    /**
     * get asset dir path;
     * @return asset dir path
     */
    public static String getAssetDir() {
        // Catching Throwable covers a missing application context as well as any loader failure,
        // so callers always get a string back.
        try {
            if (!TextUtils.isEmpty(sAssetDir)) {
                return sAssetDir;
            }
            Context app = LauncherApplicationAgent.getInstance().getApplicationContext();
            // Not cached, so without an override every call asks the loader again.
            return MYWebViewSdkLoader.getUnzipTargetDir(app).getAbsolutePath();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn(StringTable.get(22235), StringTable.get(22236), e);
            return StringTable.get(22237);
        }
    }

    /**
     * 配置信息获取
     * @param key 配置的key（未使用）
     * @return 固定的默认值
     */
    public static String getConfig(String key) {
        return StringTable.get(22238);
    }

    /**
     * 日志输出
     * @param level 日志level
     * @param tag 标签
     * @param msg 日志内容
     */
    public static void jsiLog(int level, String tag, String msg) {
        // Level 5 and above go to warn and anything lower goes to debug; for example, level 4 is
        // logged as debug.
        if (level >= 5) {
            LoggerFactory.getTraceLogger().warn(tag, msg);
        } else {
            LoggerFactory.getTraceLogger().debug(tag, msg);
        }
    }

    /**
     * 设置asset目录
     * @param dir 目录路径
     */
    public static void setAssetDir(String dir) {
        if (!TextUtils.isEmpty(dir)) {
            sAssetDir = dir;
        }
    }

    private MYWebViewUtils() {
    }
}
