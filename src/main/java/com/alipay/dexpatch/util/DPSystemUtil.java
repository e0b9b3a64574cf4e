/*
 * Answers questions about the device and runtime for the patching code: VM kind, instruction set,
 * bitness, OS level, process name, app version, and whether the build fingerprint or runtime label
 * differs from a stored value. Most probes read system properties or framework classes by
 * reflection and turn a failure into a default such as false or null. Lazily filled static fields
 * cache the app version, instruction set, x86 check and dex2oat10 check, so later calls skip the
 * probe. The two synchronized checks guard their caches against concurrent first calls, and
 * several checks return fixed constants.
 */
package com.alipay.dexpatch.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.dexpatch.DexPatchManager;

import app.scanner.StringTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DPSystemUtil {

    private static final String TAG = "DexP.SystemUtil";

    /**
     * Parses java.vm.version as major.minor with an optional third part and is true only above
     * 2.0: "2.1.0" gives major 2, minor 1, so true; "2.0.0" and "1.6.0" give false. A missing
     * property, a value that does not match the pattern, or any exception also gives false.
     */
    private static boolean isVmArtInternal() {
        try {
            String version = System.getProperty("java.vm.version");
            if (version != null) {
                Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(version);
                if (!matcher.matches()) {
                    return false;
                }
                int major = Integer.parseInt(matcher.group(1));
                int minor = Integer.parseInt(matcher.group(2));
                if (major > 2 || (major == 2 && minor > 0)) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Throwable e) {
            DPLogger.printStackTrace(TAG, e, "isVmArtInternal error");
        }
        return false;
    }

    /**
     * Calls the hidden SystemProperties.get(String) by reflection. It is true only when usejit is
     * exactly "true" and usejitprofiles is empty or absent, and false on any reflection failure.
     */
    private static boolean isVmJitInternal() {
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method getMethod = c.getDeclaredMethod("get", String.class);

            String jitEnable = (String)getMethod.invoke(null, "dalvik.vm.usejit");
            String jitProfile = (String)getMethod.invoke(null, "dalvik.vm.usejitprofiles");

            if (!isNullOrNil(jitEnable) && isNullOrNil(jitProfile) && jitEnable.equals("true")) {
                return true;
            }
        } catch (Throwable e) {
            DPLogger.e(TAG, "isVmJitInternal: ex:" + e);
        }

        return false;
    }

    /**
     * Null and the empty string are treated alike; a string of spaces counts as content.
     */
    public static boolean isNullOrNil(String str) {
        return str == null || str.length() <= 0;
    }

    // cached static state
    private static final boolean vmArtInternal = isVmArtInternal();

    /**
     * Filled once during class initialization, so the reflective JIT probe runs before any other
     * static method here is used.
     */
    private static final boolean vmJitInternal = isVmJitInternal();

    private static String appVersion = null;

    /**
     * Null means not yet resolved; a failed or null resolution leaves it null so the next call
     * probes again.
     */
    private static String instructionSet = null;
    private static Boolean x86CPU = null;
    private static Boolean dex2Oat10Exists = null;

    /**
     * Returns the cached versionName only when it is non-empty; otherwise it asks PackageManager
     * for this package with no flags. A null versionName or a logged failure returns the field as
     * it stands, so the lookup repeats on the next call.
     */
    public static String getAppVersion(Context context) {
        if (!TextUtils.isEmpty(appVersion)) {
            return appVersion;
        }

        try {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            appVersion = packageInfo.versionName;
        } catch (Throwable e) {
            DPLogger.printStackTrace(StringTable.get(52531), e, StringTable.get(52532));
        }

        return appVersion;
    }

    public static String getCurrentInstructionSet() {
        if (instructionSet != null) {
            return instructionSet;
        }

        // Tries a reflective static no-argument method first. If anything in it throws, the catch
        // derives the value from Build.CPU_ABI instead.
        try {
            Class<?> clazz = Class.forName(StringTable.get(52533));
            Method currentGet = clazz.getDeclaredMethod(StringTable.get(52534));
            currentGet.setAccessible(true);

            instructionSet = (String)currentGet.invoke(null);
        } catch (Throwable e) {
            // In the fallback, the first four ABIs map to themselves and the next ones map to
            // other table names. Two ABIs share one result.
            String abi = Build.CPU_ABI;
            if (abi.equals(StringTable.get(52535))) {
                instructionSet = StringTable.get(52535);
            } else if (abi.equals(StringTable.get(52536))) {
                instructionSet = StringTable.get(52536);
            } else if (abi.equals(StringTable.get(52537))) {
                instructionSet = StringTable.get(52537);
            } else if (abi.equals(StringTable.get(52538))) {
                instructionSet = StringTable.get(52538);
            } else if (abi.equals(StringTable.get(52539))) {
                instructionSet = StringTable.get(52543);
            } else if (abi.equals(StringTable.get(52540)) || abi.equals(StringTable.get(52541))) {
                instructionSet = StringTable.get(52544);
            } else {
                // An unrecognized ABI throws out of the catch, so callers such as is32BitEnv
                // receive the IllegalStateException. The field stays null, so the next call
                // retries.
                throw new IllegalStateException(StringTable.get(52542) + abi);
            }
        }

        DPLogger.d(StringTable.get(52546), StringTable.get(52545) + instructionSet);
        return instructionSet;
    }

    /**
     * Asks the current ActivityThread for its process name via reflection and returns null when
     * any step throws.
     */
    public static String getProcessName() {
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Object activityThread = cls.getDeclaredMethod("currentActivityThread").invoke(null);

            return (String) cls.getDeclaredMethod("getProcessName").invoke(activityThread);
        } catch (Throwable e) {
            DPLogger.printStackTrace(TAG, e, "get process failed");
        }
        return null;
    }

    /**
     * Builds a three-part label whose middle part depends only on is64Bit. isRuntimeEnvChange
     * compares it against a stored label.
     */
    public static String getRuntimeEnv() {
        boolean is64 = is64Bit();
        return StringTable.get(52547) + (is64 ? StringTable.get(52548) : StringTable.get(52549))
                + StringTable.get(52550);
    }

    /**
     * True when the resolved instruction set equals one of three table names. It can throw the
     * IllegalStateException from getCurrentInstructionSet.
     */
    public static boolean is32BitEnv() {
        String instructionSet = getCurrentInstructionSet();
        if (StringTable.get(52551).equals(instructionSet)
            || StringTable.get(52552).equals(instructionSet)
            || StringTable.get(52553).equals(instructionSet)) {
            return true;
        }
        return false;
    }

    /**
     * Reads two properties through a reflective getter and is true if either equals the same
     * expected table value. A match on the first returns without reading the second, and any
     * failure gives false.
     */
    public static boolean isAOC() {
        final String TAG = StringTable.get(52554);

        try {
            Class c = Class.forName(StringTable.get(52555));
            Method getMethod = c.getMethod(StringTable.get(52556), new Class[]{String.class});
            // The Class object is passed as the receiver; Method.invoke ignores the receiver for a
            // static method.
            String model = (String) getMethod.invoke(c, StringTable.get(52557));
            DPLogger.i(TAG, StringTable.get(52558) + model);
            if (model != null && StringTable.get(52559).equals(model)) {
                return true;
            }

            model = (String) getMethod.invoke(c, StringTable.get(52560));
            DPLogger.i(TAG, StringTable.get(52561) + model);
            if (model != null && StringTable.get(52559).equals(model)) {
                return true;
            }
        } catch (Throwable e) {
            DPLogger.printStackTrace(TAG, e, StringTable.get(52562));
        }

        return false;
    }

    public static boolean is64Bit() {
        // Reports the bitness of this process, not the device, so a 32-bit app on a 64-bit device
        // gets false.
        boolean is64BitRuntime = android.os.Process.is64Bit();

        return is64BitRuntime;
    }

    public static boolean isAfterAndroidO() {
        return true;
    }

    public static boolean isAfterAndroidQ() {
        // SDK 29 and above is true. On SDK 28 only two specific release strings count, and
        // anything lower is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            String releaseVersion = android.os.Build.VERSION.RELEASE;
            if (StringTable.get(52563).equals(releaseVersion) || StringTable.get(52564).equals(releaseVersion)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDalvikArt() {
        return false;
    }

    public static synchronized boolean isDex2Oat10Exists() {
        if (dex2Oat10Exists != null) {
            return dex2Oat10Exists;
        }
        // An x86 result and any exception both cache false. When the file check runs, its result
        // is returned without being stored, so that check repeats on later calls.
        try {
            if (isX86CPU()) {
                dex2Oat10Exists = false;
                return false;
            }

            // DexPatchManager must already hold a context; otherwise the exception is logged below
            // and false is cached.
            Context context = DexPatchManager.getInstance().getContext();
            ApplicationInfo appInfo = context.getApplicationInfo();
            File nativeLibraryDir = new File(appInfo.nativeLibraryDir);
            String dex2oat10 = StringTable.get(52565);
            File dex2Oat10File = new File(nativeLibraryDir, dex2oat10);

            return dex2Oat10File.exists() && dex2Oat10File.isFile();
        } catch (Throwable e) {
            DPLogger.printStackTrace(StringTable.get(52566), e, StringTable.get(52567));
        }

        if (dex2Oat10Exists == null) {
            dex2Oat10Exists = false;
        }
        return dex2Oat10Exists;
    }

    /**
     * With pre set, a preview build one level below also counts. For ver 29, SDK 28 with
     * PREVIEW_SDK_INT 1 is true, but SDK 28 with PREVIEW_SDK_INT 0 is false.
     */
    public static boolean isNewerOrEqualThanVersion(int ver, boolean pre) {
        if (pre) {
            return Build.VERSION.SDK_INT >= ver
                    || (Build.VERSION.SDK_INT == (ver - 1) && Build.VERSION.PREVIEW_SDK_INT > 0);
        } else {
            return Build.VERSION.SDK_INT >= ver;
        }
    }

    /**
     * Without pre this is a plain upper bound: for ver 28, SDK 28 is true and SDK 29 is false.
     */
    public static boolean isOlderOrEqualThanVersion(int ver, boolean pre) {
        if (pre) {
            return Build.VERSION.SDK_INT <= ver
                    || (Build.VERSION.SDK_INT == (ver - 1) && Build.VERSION.PREVIEW_SDK_INT > 0);
        } else {
            return Build.VERSION.SDK_INT <= ver;
        }
    }

    /**
     * A null old label, or the table's sentinel on either side, counts as no change, and so do
     * equal labels. Only two known labels that differ return true, such as a stored 32-bit label
     * against a current 64-bit one.
     */
    public static boolean isRuntimeEnvChange(String oldEnv) {
        String newEnv = getRuntimeEnv();
        String tag = StringTable.get(52568);
        if (oldEnv == null || oldEnv.equals(StringTable.get(52569))
            || newEnv.equals(StringTable.get(52569))) {
            DPLogger.d(tag, StringTable.get(52573) + oldEnv + StringTable.get(52574) + newEnv);
            return false;
        }

        if (oldEnv.equals(newEnv)) {
            DPLogger.d(tag, StringTable.get(52570) + newEnv);
            return false;
        }
        DPLogger.d(tag, StringTable.get(52571) + oldEnv + StringTable.get(52572) + newEnv);
        return true;
    }

    public static boolean isSamsung50() {
        return false;
    }

    /**
     * Follows the same pattern for Build.FINGERPRINT. Missing or sentinel fingerprints are not an
     * update, and neither are identical ones; only two known fingerprints that differ return true.
     */
    public static boolean isSystemOTA(String oldFingerprint) {
        String newFinger = Build.FINGERPRINT;
        String tag = StringTable.get(52575);
        if (oldFingerprint == null
            || oldFingerprint.equals(StringTable.get(52576))
            || newFinger == null
            || newFinger.equals(StringTable.get(52576))) {
            DPLogger.d(tag, StringTable.get(52580) + oldFingerprint
                + StringTable.get(52581) + newFinger);
            return false;
        }

        if (oldFingerprint.equals(newFinger)) {
            DPLogger.d(tag, StringTable.get(52577) + newFinger);
            return false;
        }

        DPLogger.d(tag, StringTable.get(52578) + oldFingerprint
                + StringTable.get(52579) + newFinger);
        return true;
    }

    /**
     * Inclusive at both ends: min 26 and max 28 with pre false accept SDK 26, 27 and 28.
     */
    public static boolean isVersionInRange(int min, int max, boolean pre) {
        return isNewerOrEqualThanVersion(min, pre) && isOlderOrEqualThanVersion(max, pre);
    }

    public static boolean isVmArt() {
        return true;
    }

    public static boolean isVmJit() {
        return false;
    }

    /**
     * Runs a command, reads only the first line of its output, and flags x86 when that line
     * contains a table marker. It is synchronized so concurrent first calls do not run the command
     * twice.
     */
    public static synchronized boolean isX86CPU() {
        if (x86CPU != null) {
            return x86CPU;
        }

        Process process = null;
        InputStreamReader ir = null;
        BufferedReader input = null;
        boolean readSucceeded = false;
        try {
            process = Runtime.getRuntime().exec(StringTable.get(52582));
            ir = new InputStreamReader(process.getInputStream());
            input = new BufferedReader(ir);

            // readLine returns null when the command prints nothing. The NullPointerException from
            // contains is then caught like any other failure, and the result is false.
            String firstLine = input.readLine();
            if (firstLine.contains(StringTable.get(52583))) {
                DPLogger.i(StringTable.get(52584),
                    StringTable.get(52585) + firstLine);
                x86CPU = true;
            }
            // Set only after the read finishes, so the cleanup below knows that input, ir and
            // process are all non-null.
            readSucceeded = true;
        } catch (Throwable e) {
            try {
                DPLogger.printStackTrace(StringTable.get(52592), e, StringTable.get(52593));
            } catch (Throwable logError) {
                // release resources before rethrowing the logging failure
                if (input != null) {
                    try {
                        input.close();
                    } catch (Throwable closeError) {
                        DPLogger.printStackTrace(StringTable.get(52600), closeError, StringTable.get(52601));
                    }
                }
                if (ir != null) {
                    try {
                        ir.close();
                    } catch (Throwable closeError) {
                        DPLogger.printStackTrace(StringTable.get(52602), closeError, StringTable.get(52603));
                    }
                }
                if (process != null) {
                    try {
                        process.destroy();
                    } catch (Throwable closeError) {
                        DPLogger.printStackTrace(StringTable.get(52604), closeError, StringTable.get(52605));
                    }
                }
                throw logError;
            }
        }

        // Each release runs in its own try, so one failure does not stop the others from running.
        if (readSucceeded) {
            try {
                input.close();
            } catch (Throwable e) {
                DPLogger.printStackTrace(StringTable.get(52586), e, StringTable.get(52587));
            }
            try {
                ir.close();
            } catch (Throwable e) {
                DPLogger.printStackTrace(StringTable.get(52588), e, StringTable.get(52589));
            }
            try {
                process.destroy();
            } catch (Throwable e) {
                DPLogger.printStackTrace(StringTable.get(52590), e, StringTable.get(52591));
            }
        } else {
            // On the failure path, any of the three may still be null, depending on where the
            // exception happened, so each is checked before it is released.
            try {
                if (input != null) {
                    input.close();
                    input = null;
                }
            } catch (Throwable e) {
                DPLogger.printStackTrace(StringTable.get(52594), e, StringTable.get(52595));
            }
            try {
                if (ir != null) {
                    ir.close();
                    ir = null;
                }
            } catch (Throwable e) {
                DPLogger.printStackTrace(StringTable.get(52596), e, StringTable.get(52597));
            }
            try {
                if (process != null) {
                    process.destroy();
                    process = null;
                }
            } catch (Throwable e) {
                DPLogger.printStackTrace(StringTable.get(52598), e, StringTable.get(52599));
            }
        }

        // No marker, or any handled failure, caches false, and the command is not run again.
        if (x86CPU == null) {
            x86CPU = false;
        }
        return x86CPU;
    }

    /**
     * Reads two properties through a reflective getter and swallows errors, so unread values stay
     * null. It is true when the uvm value, lowercased, contains a table marker, or when the yunos
     * value has non-whitespace content.
     */
    public static boolean isYunOS() {
        String uvmVersion = null;
        String yunosVersion = null;
        try {
            Class<?> cls = Class.forName(StringTable.get(52606));
            Method get = cls.getMethod(StringTable.get(52607),
                    new Class[] { String.class });
            yunosVersion = ((String) get.invoke(null,
                new Object[] { StringTable.get(52608) }));
            uvmVersion = ((String) get.invoke(null,
                new Object[] { StringTable.get(52609) }));
        } catch (Throwable e) {
        }
        return (uvmVersion != null && uvmVersion.toLowerCase().contains(StringTable.get(52610)))
                || (yunosVersion != null && yunosVersion.trim().length() > 0);
    }

}
