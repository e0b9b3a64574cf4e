/*
 * Supplies a MAC address and an Android ID that are looked up once, persisted through AppCache and
 * memoised in static fields, plus a minute-difference helper for dates. saveMac is the only path
 * that reads the hardware address and stores it. getSaveMac only reads what AppCache holds, so it
 * reports a fallback until saveMac has stored something. getSaveAndroidId reads AppCache first,
 * then the system settings, and writes the chosen value back.
 */
package com.mobile.mbank.common.api.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.mobile.mbank.common.api.data.AppCache;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DeviceInfoUtils {

    /**
     * Memoised values shared by the static methods; once non-null they are returned without
     * touching AppCache again.
     */
    private static String cachedMacAddress;
    private static String cachedAndroidId;
    public static final String SP_MAC = null;
    public static final String DEFAULT_MAC_VALUE = null;
    public static final String SP_ANDROID_ID = null;

    static {
        // Runs once at class initialisation, before any method's StringTable.get lookups.
        StringTable.load(DeviceInfoUtils.class, 2615);
    }

    private static String readMacAddress(Context context) {
        try {
            // From API 29 (Q) this returns null at once, without scanning interfaces.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return null;
            }
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the first interface whose name matches case-insensitively is used; if none
                // matches, the loop ends and the fallback string is returned.
                if (nif.getName().equalsIgnoreCase(StringTable.get(11384))) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return null;
                    }
                    StringBuilder macText = new StringBuilder();
                    for (byte b : macBytes) {
                        macText.append(String.format(StringTable.get(11385), b));
                    }
                    // Drops the last character of the joined text; a zero-length hardware address
                    // skips this and returns an empty string.
                    if (macText.length() > 0) {
                        macText.deleteCharAt(macText.length() - 1);
                    }
                    return macText.toString();
                }
            }
        } catch (Exception ex) {
            MPLogger.error(StringTable.get(11386), ex.toString());
        }
        // Reached when no interface matched or when an exception was logged.
        return StringTable.get(11387);
    }

    public static String getSaveAndroidId(Context context) {
        String key = StringTable.get(11388);
        String defaultId = StringTable.get(11389);
        try {
            if (cachedAndroidId == null) {
                cachedAndroidId = AppCache.getInstance().getCache(key, true);
                if (cachedAndroidId == null) {
                    String id1 = Settings.System.getString(context.getContentResolver(), StringTable.get(11390));
                    cachedAndroidId = id1 != null ? id1 : defaultId;
                }
                // Writes back even when the value came from AppCache, so the stored and memoised
                // values stay equal.
                AppCache.getInstance().putCache(key, cachedAndroidId, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure cachedAndroidId holds the default and is non-null, so later calls
            // return it without retrying.
            cachedAndroidId = defaultId;
        }
        return cachedAndroidId;
    }

    /**
     * Parses both strings with DateUtils and returns the difference in whole minutes from the Date
     * overload.
     */
    public static long getIntervalTime(String date1, String date2) {

        Date startDate = DateUtils.getDateByDateTimeFormat(date1);
        Date endDate = DateUtils.getDateByDateTimeFormat(date2);
        return getIntervalTime(startDate, endDate);
    }

    public static String getSaveMac(Context context) {
        try {
            if (cachedMacAddress == null) {
                cachedMacAddress = AppCache.getInstance().getCache(StringTable.get(11391), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers both a missing AppCache entry and an exception while reading it.
        if (cachedMacAddress == null) {
            cachedMacAddress = StringTable.get(11392);
        }
        return cachedMacAddress;
    }

    public static long getIntervalTime(Date startDate, Date endDate) {
        long minute = 0;
        try {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(startDate);
            cal2.setTime(endDate);
            long time1 = cal1.getTimeInMillis();
            long time2 = cal2.getTimeInMillis();
            long diff = time2 - time1;
            // Integer division truncates toward zero: 10:00:00 to 10:02:59 is 179000 ms, giving 2.
            // An end before the start gives a negative count.
            minute = diff / (1000 * 60);
        } catch (Exception e) {
            // A null date makes setTime throw, so the method returns 0 in that case.
            e.printStackTrace();
        }
        return minute;
    }

    public static void saveMac(Context context) {
        try {
            getSaveMac(context);
            // getSaveMac fills cachedMacAddress first, so the hardware is read only when that
            // value is empty; the result or a fallback is then persisted.
            if (TextUtils.isEmpty(cachedMacAddress)) {
                String mac = readMacAddress(context);
                cachedMacAddress = TextUtils.isEmpty(mac) ? StringTable.get(11393) : mac;
                AppCache.getInstance().putCache(StringTable.get(11394), cachedMacAddress, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
