/*
 * Holds shared status codes and an error string for the vendor network helpers. The fields are
 * plain static, not final, and get their values from StringTable.initFields in the static block,
 * which the JVM runs before any field is first read.
 */
package com.alipay.mobile.common.transport.utils.vendors.base;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.StringTable;

@MpaasClassInfo(ExportJarName = "unknown",  Level = "base-component",  BundleName = "android-phone-mobilesdk-transport",  Product = ":android-phone-mobilesdk-transport")
public class VendorNetConstants {
    public static String VENDOR_UNKNOWN_ERROR_STR;
    public static int VENDOR_CAPABILITY_UNKNOWN;
    /**
     * VendorNetManager returns this value from its int getters whenever no vendor capability was
     * chosen.
     */
    public static int VENDOR_CAPABILITY_NOT_ENABLE;

    public static int NET_QOS_GOOD;
    public static int NET_QOS_BAD;
    public static int NET_QOS_FAIL;
    public static int NET_QOS_WAVED;

    public static int OLK_AUTH_FAIL;
    public static int OLK_BUNDLE_RESULT_NULL;
    public static int OLK_CALL_LIMIT;

    // Field values are filled in when the class loads.
    static {
        StringTable.initFields(VendorNetConstants.class, 382);
    }
}
