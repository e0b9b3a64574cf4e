/*
 * Answers device questions for vendor-specific code: the app's own uid, and three manufacturer
 * checks. Each check uppercases Build.MANUFACTURER once, tests it against table strings and caches
 * the result in a static Boolean, so later calls only read the field.
 */
package com.alipay.mobile.common.transport.utils.vendors.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.StringTable;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")

public class VendorUtils { //NOPMD
    private static Boolean oppoSystem;
    private static Boolean honorSystem;
    private static Boolean vivoSystem;

    /**
     * Gets uid
     */
    public static int getUid(Context context) {
        // Looks up this package's ApplicationInfo; any failure is logged and -1 is returned, so
        // callers must treat -1 as unknown.
        try{
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).uid;
        }catch (Throwable e){
            String message = StringTable.get(131259)+e.toString();
            LogCatUtil.error(StringTable.get(131260), message);
        }
        return -1;
    }

    /**
     * Is honor system
     */
    public static boolean isHonorSystem(){
        // A null field means not yet computed; the manufacturer value does not change while the
        // process runs, so one evaluation is enough.
        if(honorSystem == null){
            honorSystem = Build.MANUFACTURER.toUpperCase().contains(StringTable.get(131261));
        }
        return honorSystem;
    }
    /**
     * If OPPO System.
     * @return 若为OPPO，则返回true
     */
    public static boolean isOppoSystem() {
        if(oppoSystem == null){
            String value = Build.MANUFACTURER.toUpperCase();
            // True when any one of three table strings appears in the uppercased manufacturer
            // name.
            oppoSystem = value.contains(StringTable.get(131262)) || value.contains(StringTable.get(131263)) || value.contains(StringTable.get(131264));
        }
        return oppoSystem;
    }

    /**
     * If VIVO System.
     * @return 若为VIVO，则返回true
     */
    public static boolean isVivoSystem() {
        if(vivoSystem == null){
            // Uppercases with Locale.ROOT, whereas the other two checks use the default locale.
            vivoSystem =Build.MANUFACTURER.toUpperCase(Locale.ROOT).contains(StringTable.get(131265));
        }
        return vivoSystem;
    }
}
