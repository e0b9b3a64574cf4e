/*
 * Classifies the device vendor from Build fields and system properties, caching brand,
 * manufacturer, hardware, a property value and the first matched vendor in plain static fields
 * without synchronization. isVendorMatched, isBrandOrManufacturer, isAltVendorMatched and
 * isBrandMatched share matchedVendor: the one that first matches sets it, and then only the method
 * with that same vendor string returns true, so call order matters. isManufacturerMatched and
 * isBuildBrand read Build directly and ignore the cache.
 */
package com.alipay.camera;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.scan.util.BQCSystemUtil;

import app.scanner.StringTable;

import java.util.Locale;

public final class DeviceVendor {

    private static String matchedVendor;
    private static String brand;
    private static String manufacturer;
    private static String systemPropValue;
    private static String hardware;

    /**
     * True only when the vendor check passes and the cached, lowercased property value is
     * non-empty and does not start with a fixed prefix.
     */
    public static boolean isCustomRom() {
        if (!isVendorMatched()) {
            return false;
        }
        String value = getSystemPropValue();
        return !(TextUtils.isEmpty(value) || value.startsWith(StringTable.get(87176)));
    }

    /**
     * The first branch runs only while no vendor is cached; brand is compared as Build.BRAND
     * returns it and manufacturer in lower case, both exactly. The system property branch runs on
     * any call that did not return early and sets matchedVendor even when another vendor was
     * already cached, taking it over.
     */
    public static boolean isVendorMatched() {
        String vendor = StringTable.get(87177);
        if (matchedVendor == null && (vendor.equals(getBrand()) || vendor.equals(getManufacturer()))) {
            matchedVendor = vendor;
            return true;
        }

        try {
            String p = StringTable.get(87178);
            String buff = BQCSystemUtil.reflectSystemProperties(p);
            if (!TextUtils.isEmpty(buff) && buff.toLowerCase().contains(vendor)) {
                matchedVendor = vendor;
            }
        } catch (Throwable tr) {}
        return vendor.equals(matchedVendor);
    }

    /**
     * Fills the cache only while it is empty; once another vendor is cached, this returns false.
     */
    public static boolean isBrandOrManufacturer() {
        String brandVendor = StringTable.get(87179);
        if (matchedVendor == null) {
            String ret;
            ret = brandVendor;
            if (ret.equals(getBrand()) || ret.equals(getManufacturer())) {
                matchedVendor = ret;
            }
        }
        return brandVendor.equals(matchedVendor);
    }

    /**
     * Case-insensitive, uncached check of Build.MANUFACTURER against one fixed string.
     */
    public static boolean isManufacturerMatched() {
        String vendor = StringTable.get(87183);
        String check = Build.MANUFACTURER;
        return vendor.equalsIgnoreCase(check);
    }

    /**
     * Case-insensitive match of Build.BRAND against three fixed strings, without touching
     * matchedVendor.
     */
    public static boolean isBuildBrand() {
        String currentBrand = Build.BRAND;
        String comp1 = StringTable.get(87180);
        String comp2 = StringTable.get(87181);
        String comp3 = StringTable.get(87182);
        return currentBrand.equalsIgnoreCase(comp1) || currentBrand.equalsIgnoreCase(comp2) || currentBrand.equalsIgnoreCase(comp3);
    }

    public static boolean isAltVendorMatched() {
        String vendor = StringTable.get(87184);
        if (matchedVendor == null) {
            String ret;
            ret = vendor;
            if (ret.equals(getBrand()) || ret.equals(getManufacturer())) {
                matchedVendor = ret;
            }
        }
        return vendor.equals(matchedVendor);
    }

    /**
     * The hardware string is lowercased, so the prefix matches only in lower case; an empty or
     * missing value gives false.
     */
    public static boolean isHardwareTypeA() {
        String hardware = getHardware();
        if (TextUtils.isEmpty(hardware)) {
            return false;
        }
        return hardware.startsWith(StringTable.get(87185));
    }

    public static boolean isHardwareTypeB() {
        String hardware = getHardware();
        if (TextUtils.isEmpty(hardware)) {
            return false;
        }
        return hardware.startsWith(StringTable.get(87186));
    }

    /**
     * Computed once per process when it succeeds; the key comes from the first of four vendor
     * checks that passes, and running those checks can itself set matchedVendor. If no vendor
     * matches or the property is null, the field stays null and the lookup repeats on the next
     * call.
     */
    public static String getSystemPropValue() {
        if (systemPropValue == null) {
            String key = null;
            try {
                if (isVendorMatched()) {
                    key = StringTable.get(87187);
                } else if (isBrandOrManufacturer()) {
                    key = StringTable.get(87188);
                } else if (isBrandMatched()) {
                    key = StringTable.get(87189);
                } else if (isAltVendorMatched()) {
                    key = StringTable.get(87190);
                }
                if (key != null) {
                    systemPropValue = BQCSystemUtil.reflectSystemProperties(key);
                }
                if (systemPropValue != null) {
                    systemPropValue = systemPropValue.toLowerCase();
                }
            } catch (Throwable tr) {}
        }
        return systemPropValue;
    }

    /**
     * Lowercased with the default locale; on failure the field stays null and the read is retried
     * next time.
     */
    private static String getHardware() {
        if (hardware == null) {
            try {
                hardware = Build.HARDWARE.toLowerCase();
            } catch (Throwable err) {}
        }
        return hardware;
    }

    /**
     * Locale.ROOT keeps lowercasing independent of the device language.
     */
    private static String getManufacturer() {
        if (manufacturer == null) {
            try {
                manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
            } catch (Throwable err) {}
        }
        return manufacturer;
    }

    /**
     * Kept in its original case, unlike manufacturer and hardware.
     */
    private static String getBrand() {
        if (brand == null) {
            try {
                brand = Build.BRAND;
            } catch (Throwable err) {}
        }
        return brand;
    }

    /**
     * Same cache-first rule as the other vendor checks; only getSystemPropValue calls it.
     */
    private static boolean isBrandMatched() {
        String vendor = StringTable.get(87191);
        if (matchedVendor == null) {
            String ret;
            ret = vendor;
            if (ret.equals(getBrand()) || ret.equals(getManufacturer())) {
                matchedVendor = ret;
            }
        }
        return vendor.equals(matchedVendor);
    }
}
