/*
 * Reports whether the device's required OpenGL ES version is 3.0 or newer, and logs the raw
 * version in hex.
 */
package com.alipay.mobile.nebulamyweb.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Log;

import app.scanner.StringTable;

/**
 * 播放器相关的功能类
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class VideoUtils {
    private static final String TAG = null;

    static {
        StringTable.initNmT(VideoUtils.class, 2502);
    }


    /**
     * @return 判断是否支持GLES 30
     */
    public static boolean supportGles30(Context context) {
        // The system service is cast to ActivityManager with no null check, so context must be
        // non-null.
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(StringTable.getNmT(50464));
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in the high 16 bits and the minor in the low 16.
        // So 0x20000 (2.0) gives false and 0x30002 (3.2) gives true.
        boolean supportES3 = configurationInfo.reqGlEsVersion >= 0x30000;
        H5Log.d(StringTable.getNmT(50466), StringTable.getNmT(50465) + Integer.toHexString(configurationInfo.reqGlEsVersion));
        return supportES3;
    }

}
