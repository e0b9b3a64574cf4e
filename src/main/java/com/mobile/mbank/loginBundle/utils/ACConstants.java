/*
 * Holds string constants that the static block fills from a string table, and two helpers that
 * read values from the app's manifest meta-data through the launcher's application context. If the
 * package lookup fails, each helper logs the error and returns null, so callers must handle null.
 */
package com.mobile.mbank.loginBundle.utils;

import android.content.pm.PackageManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

public class ACConstants {

    /**
     * 上传图片地址
     */
    public static final String PUBLIC_UPLOAD_PATH = null;
    /**
     * OCR应用key
     */
    public static final String OCR_APP_KEY = null;
    public static final String Response_IndexTabList = null;

    // 由字符串表为上面的常量赋值
    static {
        StringTable.load(ACConstants.class, 1045);
    }

    /**
     * 返回当前配置环境是否为自动化测试环境
     */
    public static String getIsAutoTest() {
        try {
            String TAG = StringTable.get(11861);
            // The meta-data key comes from the string table. The value is returned as found, with
            // no checking.
            return com.mobile.mbank.common.api.utils.Utils.getMetaData(LauncherApplicationAgent.getInstance().getApplicationContext(),TAG);
        } catch (PackageManager.NameNotFoundException e) {
            MPLogger.print(StringTable.get(11862), e.fillInStackTrace());
        }
        return null;

    }

    /**
     * 返回ＯＣＲ上传路径
     */
    public static String getUpUrl() {
        try {
            String url=StringTable.get(11863);
            String path=StringTable.get(11864);
            // The result is the meta-data value with a fixed path from the string table appended.
            return com.mobile.mbank.common.api.utils.Utils.getMetaData(LauncherApplicationAgent.getInstance().getApplicationContext(),url)+path;
        } catch (PackageManager.NameNotFoundException e) {
            MPLogger.print(StringTable.get(11865), e.fillInStackTrace());
        }
        return null;

    }

}
