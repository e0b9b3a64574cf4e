/*
 * Collects device and app details: network IP, GPS state, build and package info, locale, time
 * zone, a root check, and a device fingerprint from the FRMS SDK. getFRMSInfo turns the SDK's
 * asynchronous callback into a blocking call. It serves a cached fingerprint younger than ten
 * minutes; otherwise it calls fetchFingerPrint, which initialises FRMS once, and waits on a
 * one-permit semaphore until the callback delivers the result. The fingerprint time, the init flag
 * and the semaphore are static state shared by those three methods.
 */
package com.mobile.mbank.common.api.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.com.dorrario.dfp.FRMS;
import cn.com.dorrario.dfp.comm.network.obj.DFPCallback;

import com.alipay.mobile.quinox.utils.MetaDataUtil;
import com.mobile.mbank.common.api.data.AppCache;

import app.scanner.StringTable;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;

/**
 * 获取手机参数信息
 */
public class DeviceUtil {


    /**
     * Used as a hand-off: getFRMSInfo takes the permit, and the fingerprint callback gives it back
     * to wake the waiting caller.
     */
    private static final Semaphore fingerLock = new Semaphore(1);
    /**
     * Set before FRMS is configured, so initFrms runs its setup at most once per process, even if
     * a later step throws.
     */
    private static boolean frmsInitialized = false;
    /**
     * Time of the last non-empty fingerprint. While it is 0 the ten-minute check in getFRMSInfo
     * fails, so the first call after start fetches anew.
     */
    private static long lastFingerTime = 0;

    /**
     * Carries the fingerprint, or null on failure, from fetchFingerPrint back to getFRMSInfo.
     */
    private interface syncQueryResult {
        void fingerStr(String fingerStr);
    }

    /**
     * Reads the int as four bytes, lowest first, joined by the table separator; 0x0100A8C0 gives
     * 192, 168, 0, 1 in that order. The mask after each shift keeps the top byte positive even for
     * negative input.
     */
    public static String changeToStringIP(int ips) {
        return (ips & 255) + StringTable.get(96187) + (ips >> 8 & 255) + StringTable.get(96187)
                + (ips >> 16 & 255) + StringTable.get(96187) + (ips >> 24 & 255);

    }

    public static String getIPAddress(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(StringTable.get(96201)))
                .getActiveNetworkInfo();
        // No active or connected network falls through to the default string.
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {// 当前使用2G/3G/4G网络
                try {
                    Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    while (en.hasMoreElements()) {
                        Enumeration<InetAddress> enumIpAddress = en.nextElement().getInetAddresses();
                        while (enumIpAddress.hasMoreElements()) {
                            InetAddress mInetAddress = enumIpAddress.nextElement();
                            // Returns the first non-loopback IPv4 address across all interfaces,
                            // in enumeration order; a SocketException or no match falls through to
                            // the default.
                            if (!mInetAddress.isLoopbackAddress()
                                    && mInetAddress instanceof Inet4Address) {
                                return mInetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {// 当前使用无线网络
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(StringTable.get(96202));
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // On Wi-Fi the address comes from the connection info as a packed int, converted
                // by changeToStringIP.
                return changeToStringIP(wifiInfo.getIpAddress());
            }
        }
        return StringTable.get(96203);
    }

    public static boolean isOPenGPS(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(StringTable
                .get(96206));
        // A missing LocationManager counts as GPS off.
        if (locationManager == null) {
            return false;
        }
        String provider = StringTable.get(96207);
        boolean ok = locationManager.isProviderEnabled(provider);
        String provider2 = StringTable.get(96208);
        boolean ok2 = locationManager.isProviderEnabled(provider2);
        // True if either of the two providers is enabled.
        return ok || ok2;
    }

    public static String getDeviceModel() {
        if (Build.DEVICE != null) {
            // Spaces become hyphens, e.g. "my device" becomes "my-device"; a null value falls back
            // to a table string.
            return Build.DEVICE.replace(' ', '-');
        } else {
            return StringTable.get(96190);
        }
    }

    public static String getDeviceSystemVersion() {
        if (Build.VERSION.RELEASE != null) {
            // Same space-to-hyphen rule as getDeviceModel.
            return Build.VERSION.RELEASE.replace(' ', '-');
        } else {
            return StringTable.get(96191);
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceBoard() {
        return Build.BOARD;
    }

    public static String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return StringTable.get(96205);
        }
    }

    public static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 signals that the package lookup failed.
            return 0;
        }
    }

    public static String getUtdid(Context context) {
        return YnetDeviceIdUtils.getDeviceId(context);
    }

    /**
     * Synchronized so only one caller runs the fetch-and-wait sequence at a time; a fetch blocks
     * the caller until the fingerprint callback fires.
     */
    public static synchronized String getFRMSInfo(Context context) {
        String cachedDataStr =
                (String) AppCache.getInstance().getObject(StringTable.get(96192));
        if (!TextUtils.isEmpty(cachedDataStr)) {
            // Reuse needs a non-empty cached string and a lastFingerTime under 600000 ms old. A
            // fingerprint from 4 minutes ago (240000 ms) is returned; one from 11 minutes ago is
            // fetched again.
            if (System.currentTimeMillis() - lastFingerTime < 60 * 10 * 1000) {
                Logcat.e(StringTable.get(96194), StringTable.get(96195) + cachedDataStr);
                Logcat.e(StringTable.get(96194), StringTable.get(96196) + (System.currentTimeMillis() - DeviceUtil.lastFingerTime) + StringTable.get(96193) + 600000);
                return cachedDataStr;
            }
        }
        Logcat.e(StringTable.get(96194), StringTable.get(96197) + (System.currentTimeMillis() - DeviceUtil.lastFingerTime) + StringTable.get(96193) + 600000);
        // One-element array lets the anonymous callback write the result back into this frame.
        final String[] fingerStr = {null};
        final Context ctix = context;
        try {
            Logcat.e(StringTable.get(96194), StringTable.get(96198));
            // Restores the permit if an earlier call left it taken, so the acquire below takes a
            // free permit before the fetch starts.
            if (fingerLock.availablePermits() == 0) {
                fingerLock.release();
            }
            fingerLock.acquire();
            Logcat.e(StringTable.get(96194), StringTable.get(96199));
            fetchFingerPrint(ctix, new syncQueryResult() {
                @Override
                public void fingerStr(String fingerStr_) {
                    Logcat.e(StringTable.get(126786), StringTable.get(126787));
                    fingerStr[0] = fingerStr_;
                    fingerLock.release();
                }
            });
            // Blocks until the callback releases the permit; if the callback ran synchronously
            // inside fetchFingerPrint, it has already released and this returns at once. The
            // release after it leaves a permit free for the next call.
            fingerLock.acquire();
            fingerLock.release();
            Logcat.e(StringTable.get(96194), StringTable.get(96200));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return fingerStr[0];
    }



    private static void fetchFingerPrint(Context context, final syncQueryResult cb) {
        Logcat.e(StringTable.get(96188), StringTable.get(96189));
        initFrms(context);
        FRMS.instance().getFingerPrint(100000, new DFPCallback() {
            @Override
            public void onSuccess(String s) {
                Logcat.e(StringTable.get(126801), StringTable.get(126800) + s);
                Logcat.e(StringTable.get(126801), StringTable.get(126802));
                // Only a non-empty fingerprint updates lastFingerTime and the AppCache entry; an
                // empty one is passed on as null.
                if (!TextUtils.isEmpty(s)) {
                    lastFingerTime = System.currentTimeMillis();
                    AppCache.getInstance().putObject(StringTable.get(126803), s);
                    if (cb != null) {
                        cb.fingerStr(s);
                    }
                } else {
                    if (cb != null) {
                        cb.fingerStr(null);
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
                // Failure reports null to the callback, so the caller waiting in getFRMSInfo is
                // still released.
                Logcat.e(StringTable.get(126795), StringTable.get(126796));
                Log.e(StringTable.get(126795), StringTable.get(126797) + i + StringTable.get(126798) + s + StringTable.get(126799));
                if (cb != null) {
                    cb.fingerStr(null);
                }
            }
        });
    }

    /**
     * Applies the URL from app metadata, the customer ID (with a table default) and the ignored
     * collection types before startup, which comes last.
     */
    private static void initFrms(Context context) {
        if (!frmsInitialized) {
            frmsInitialized = true;
            String url = Utils.getMetaData(StringTable.get(96182));
            FRMS.instance().setURL(url);
            //设置平台客户ID
            String custId = MetaDataUtil.getString(context, StringTable.get(96183), StringTable.get(96184));
            FRMS.instance().setCustID(custId);
            //设置不采集部分信息
            FRMS.instance().setIgnoreCollectType(36028935565335087l);
            //初始化DFP模块
            FRMS.instance().setDebug(false).startup(context);
            Logcat.e(StringTable.get(96185), StringTable.get(96186));
        }
    }

    /**
     * 获取App名称
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(context.getPackageName(), 0);
            int labelRes = info.applicationInfo.labelRes;
            // Resolves the app label resource; a failed package lookup returns null instead.
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取系统language
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSystemModel() {
        return YnetAppUtils.getSystemModel();
    }

    public static String getMacAddress(Context context) {
        // Returns a fixed string from the table regardless of the device.
        return StringTable.get(96204);
    }

    public static String getDeviceToken(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            info = null;
        }
        // Returns the package versionName, or null when the lookup fails.
        return info != null ? info.versionName : null;
    }

    /**
     * 获取设备default时区
     */
    public static String getTimeZone() {
        // Short, non-daylight-saving display name of the default time zone.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    public static boolean isRoot() {
        boolean isRoot = false;
        try {
            // True if either path exists; any exception during the check leaves the result false.
            isRoot = new File(StringTable.get(96209)).exists() || new File(StringTable.get(96210)).exists();

        } catch (Exception e1) {

        }
        return isRoot;
    }
}
