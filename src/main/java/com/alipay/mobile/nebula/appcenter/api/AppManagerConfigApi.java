/*
 * Holds a process-wide static flag about downgrading installed versions, and loads the class's
 * string table when the class is first initialised.
 */
package com.alipay.mobile.nebula.appcenter.api;

import androidx.annotation.Keep;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.StringTable;

@Keep
@MpaasClassInfo(BundleName = "android-phone-wallet-nebula", ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-nebula")
public class AppManagerConfigApi {

    /**
     * Static and unsynchronised; false until a caller sets it.
     */
    public static boolean sSupportDowngradeInstalledVersion;

    static {
        StringTable.init(AppManagerConfigApi.class, 2142);
    }

}
