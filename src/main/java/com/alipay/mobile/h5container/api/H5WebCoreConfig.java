/*
 * Holds process-wide static settings that other code assigns and reads: three boolean switches and
 * one H5WebCoreInitProvider reference. All are false or null until assigned, and the static block
 * only calls M.a with this class.
 */
package com.alipay.mobile.h5container.api;

import androidx.annotation.Keep;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.provider.H5WebCoreInitProvider;

import app.scanner.M;

@Keep
@MpaasClassInfo(BundleName = "android-phone-wallet-nebula", ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebula")
public class H5WebCoreConfig {

    public static boolean sSupportUnionWebCore;

    public static boolean sDefaultMyWeb;

    public static boolean sInitAll;

    public static H5WebCoreInitProvider sProvider;

    static {
        M.a(H5WebCoreConfig.class, 2047);
    }
}
