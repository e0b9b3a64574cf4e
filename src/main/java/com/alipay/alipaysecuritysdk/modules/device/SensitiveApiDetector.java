/*
 * Holds a fixed table of methods, each described by its declaring class name, method name and
 * parameter types, and scans free text for the first entry whose parts all appear in it. The table
 * is built once in the static initializer in index order, with index 4 absent. findSensitiveApi
 * walks the table in that list order, so earlier entries win when several match. The result is the
 * matched class and method joined by a StringTable separator, or a StringTable default when
 * nothing matches.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Debug;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;

import app.scanner.StringTable;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class SensitiveApiDetector {

    /**
     * The order of this list is the match priority, so inserting or reordering entries can change
     * which signature is reported for the same text.
     */
    public static List<ApiEntry> entries = new ArrayList();

    static {
        // Class names come from Class.getName, so nested classes use the binary form with a dollar
        // sign; Settings.System here and Settings.Secure at index 52 therefore give different
        // class names even though they share the same method-name string.
        entries.add(new ApiEntry(0, Settings.System.class.getName(), StringTable.get(18758), new Class[]{ContentResolver.class, String.class}));
        entries.add(new ApiEntry(1, SharedPreferences.Editor.class.getName(), StringTable.get(18759), new Class[]{String.class, String.class}));
        // Entries 2 and 63 share class and method strings and differ only in parameters: two
        // Strings here, one String there.
        entries.add(new ApiEntry(2, StringTable.get(18760), StringTable.get(18761), new Class[]{String.class, String.class}));
        entries.add(new ApiEntry(3, TelephonyManager.class.getName(), StringTable.get(18762), new Class[0]));
        entries.add(new ApiEntry(5, TelephonyManager.class.getName(), StringTable.get(18763), new Class[0]));
        entries.add(new ApiEntry(6, TelephonyManager.class.getName(), StringTable.get(18764), new Class[0]));
        entries.add(new ApiEntry(7, TelephonyManager.class.getName(), StringTable.get(18765), new Class[0]));
        entries.add(new ApiEntry(8, TelephonyManager.class.getName(), StringTable.get(18766), new Class[0]));
        entries.add(new ApiEntry(9, TelephonyManager.class.getName(), StringTable.get(18767), new Class[0]));
        entries.add(new ApiEntry(10, TelephonyManager.class.getName(), StringTable.get(18768), new Class[0]));
        entries.add(new ApiEntry(11, TelephonyManager.class.getName(), StringTable.get(18769), new Class[0]));
        entries.add(new ApiEntry(12, TelephonyManager.class.getName(), StringTable.get(18770), new Class[0]));
        entries.add(new ApiEntry(13, TelephonyManager.class.getName(), StringTable.get(18771), new Class[0]));
        entries.add(new ApiEntry(14, TelephonyManager.class.getName(), StringTable.get(18772), new Class[0]));
        entries.add(new ApiEntry(15, WifiInfo.class.getName(), StringTable.get(18773), new Class[0]));
        entries.add(new ApiEntry(16, WifiInfo.class.getName(), StringTable.get(18774), new Class[0]));
        entries.add(new ApiEntry(17, WifiInfo.class.getName(), StringTable.get(18775), new Class[0]));
        entries.add(new ApiEntry(18, WifiInfo.class.getName(), StringTable.get(18776), new Class[0]));
        entries.add(new ApiEntry(19, WifiManager.class.getName(), StringTable.get(18777), new Class[0]));
        entries.add(new ApiEntry(20, WifiManager.class.getName(), StringTable.get(18778), new Class[0]));
        entries.add(new ApiEntry(21, WifiManager.class.getName(), StringTable.get(18779), new Class[0]));
        entries.add(new ApiEntry(22, NetworkInterface.class.getName(), StringTable.get(18780), new Class[0]));
        entries.add(new ApiEntry(23, Proxy.class.getName(), StringTable.get(18781), new Class[]{Context.class}));
        entries.add(new ApiEntry(24, Proxy.class.getName(), StringTable.get(18782), new Class[]{Context.class}));
        entries.add(new ApiEntry(25, System.class.getName(), StringTable.get(18783), new Class[]{String.class}));
        entries.add(new ApiEntry(26, PackageManager.class.getName(), StringTable.get(18784), new Class[]{String.class}));
        // Class.getName writes primitive parameter types as keywords, so this entry's parameter
        // string is java.lang.String, then the StringTable separator, then int.
        entries.add(new ApiEntry(27, PackageManager.class.getName(), StringTable.get(18785), new Class[]{String.class, Integer.TYPE}));
        entries.add(new ApiEntry(28, PackageManager.class.getName(), StringTable.get(18786), new Class[]{Integer.TYPE}));
        entries.add(new ApiEntry(29, File.class.getName(), StringTable.get(18787), new Class[0]));
        entries.add(new ApiEntry(30, ActivityManager.class.getName(), StringTable.get(18788), new Class[]{Integer.TYPE}));
        entries.add(new ApiEntry(31, ComponentName.class.getName(), StringTable.get(18789), new Class[0]));
        entries.add(new ApiEntry(32, Modifier.class.getName(), StringTable.get(18790), new Class[]{Integer.TYPE}));
        entries.add(new ApiEntry(33, Debug.class.getName(), StringTable.get(18791), new Class[0]));
        entries.add(new ApiEntry(34, android.os.Process.class.getName(), StringTable.get(18792), new Class[0]));
        entries.add(new ApiEntry(35, TimeZone.class.getName(), StringTable.get(18793), new Class[0]));
        entries.add(new ApiEntry(36, TimeZone.class.getName(), StringTable.get(18794), new Class[0]));
        entries.add(new ApiEntry(37, Locale.class.getName(), StringTable.get(18795), new Class[0]));
        // Intent entries 38 to 48 share one class name, so only method names and parameter strings
        // tell them apart. A text that matches a two-parameter entry also contains
        // java.lang.String and can satisfy entry 38 or 39 first if their method name appears too.
        entries.add(new ApiEntry(38, Intent.class.getName(), StringTable.get(18796), new Class[]{String.class}));
        entries.add(new ApiEntry(39, Intent.class.getName(), StringTable.get(18797), new Class[]{String.class}));
        entries.add(new ApiEntry(40, Intent.class.getName(), StringTable.get(18798), new Class[]{String.class, Boolean.TYPE}));
        entries.add(new ApiEntry(41, Intent.class.getName(), StringTable.get(18799), new Class[]{String.class, Byte.TYPE}));
        entries.add(new ApiEntry(42, Intent.class.getName(), StringTable.get(18800), new Class[]{String.class, Short.TYPE}));
        entries.add(new ApiEntry(43, Intent.class.getName(), StringTable.get(18801), new Class[]{String.class, Character.TYPE}));
        entries.add(new ApiEntry(44, Intent.class.getName(), StringTable.get(18802), new Class[]{String.class, Integer.TYPE}));
        entries.add(new ApiEntry(45, Intent.class.getName(), StringTable.get(18803), new Class[]{String.class, Long.TYPE}));
        entries.add(new ApiEntry(46, Intent.class.getName(), StringTable.get(18804), new Class[]{String.class, Float.TYPE}));
        entries.add(new ApiEntry(47, Intent.class.getName(), StringTable.get(18805), new Class[]{String.class, Double.TYPE}));
        entries.add(new ApiEntry(48, Intent.class.getName(), StringTable.get(18806), new Class[]{String.class}));
        entries.add(new ApiEntry(49, Display.class.getName(), StringTable.get(18807), new Class[0]));
        entries.add(new ApiEntry(50, Display.class.getName(), StringTable.get(18808), new Class[0]));
        entries.add(new ApiEntry(51, BluetoothAdapter.class.getName(), StringTable.get(18809), new Class[0]));
        entries.add(new ApiEntry(52, Settings.Secure.class.getName(), StringTable.get(18758), new Class[]{ContentResolver.class, String.class}));
        entries.add(new ApiEntry(53, ActivityManager.class.getName(), StringTable.get(18810), new Class[]{ActivityManager.MemoryInfo.class}));
        entries.add(new ApiEntry(54, StatFs.class.getName(), StringTable.get(18811), new Class[0]));
        entries.add(new ApiEntry(55, StatFs.class.getName(), StringTable.get(18812), new Class[0]));
        entries.add(new ApiEntry(56, StatFs.class.getName(), StringTable.get(18813), new Class[0]));
        entries.add(new ApiEntry(57, StatFs.class.getName(), StringTable.get(18814), new Class[0]));
        entries.add(new ApiEntry(58, StatFs.class.getName(), StringTable.get(18815), new Class[0]));
        entries.add(new ApiEntry(59, StatFs.class.getName(), StringTable.get(18816), new Class[0]));
        entries.add(new ApiEntry(60, Location.class.getName(), StringTable.get(18817), new Class[0]));
        entries.add(new ApiEntry(61, Location.class.getName(), StringTable.get(18818), new Class[0]));
        entries.add(new ApiEntry(62, InetAddress.class.getName(), StringTable.get(18819), new Class[0]));
        // java.lang.String is a substring of the two-String parameter string, so any text that
        // matches entry 2 also passes this entry's checks; entry 2 comes first and is the one
        // found, and both give the same result string.
        entries.add(new ApiEntry(63, StringTable.get(18760), StringTable.get(18761), new Class[]{String.class}));
    }

    // Returns the first entry whose class, method and parameter type list all occur in the given text.
    public static String findSensitiveApi(String text) {
        // The class, method and parameter strings are each searched anywhere in the text, not as
        // one adjacent signature. A null text throws NullPointerException.
        for (ApiEntry apiEntry : entries) {
            // contains is a plain substring test, so a class name also matches longer names that
            // begin with it, such as java.io.File inside java.io.FileInputStream, and a short
            // method name can match inside a longer one.
            if (text.contains(apiEntry.className) && text.contains(apiEntry.methodName)) {
                Class[] paramTypes = apiEntry.parameterTypes;
                // Parameter names are joined in declaration order, so the text must list them in
                // that same order with the StringTable separator between them.
                StringBuilder stringBuilder = new StringBuilder();
                for (Class type : paramTypes) {
                    // The separator goes only between names and never before the first, so two
                    // Strings give java.lang.String, the separator, then java.lang.String.
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(StringTable.get(18820));
                    }
                    stringBuilder.append(type.getName());
                }
                // For entries with no parameters the built string is empty and every text contains
                // it, so those entries match on class and method alone; for entry 28 the string is
                // just int, which also occurs inside words such as println.
                if (text.contains(stringBuilder.toString())) {
                    // Returns at the first full match, so later entries that would also match are
                    // never reported.
                    return apiEntry.className + StringTable.get(18821) + apiEntry.methodName;
                }
            }
        }
        // Returned when no entry matches, which includes an empty text, because every class name
        // in the table is non-empty.
        return StringTable.get(18822);
    }

    /**
     * One row of the table; findSensitiveApi reads className, methodName and parameterTypes from
     * it.
     */
    public static final class ApiEntry {
        public int index;
        public String className;
        public String methodName;
        public Class[] parameterTypes;

        public ApiEntry(int index, String className, String methodName, Class[] parameterTypes) {
            this.index = index;
            this.className = className;
            this.methodName = methodName;
            // The array is stored as passed, without a copy, so later changes to it change what
            // this entry matches.
            this.parameterTypes = parameterTypes;
        }
    }
}
