/*
 * Prunes login options in place and decides whether fingerprint login should be removed. filter
 * drops null entries, and entries whose toolStrategy contains either of two string-table markers
 * or the given device number. The first marker counts only when isOnline is true. isRemoveZw
 * returns false only when fingerprints are supported and locally enabled.
 */
package com.mobile.mbank.loginBundle.utils;

import android.app.Activity;

import com.mobile.mbank.common.api.data.AppBiometricData;
import com.mobile.mbank.common.api.fingerprint.FingerPrint;
import com.mobile.mbank.loginBundle.bean.LoginWay;

import app.scanner.StringTable;

import java.util.Iterator;
import java.util.List;

public class LoginWayFilter {

    public static List<LoginWay> filter(List<LoginWay> loginWays, boolean isOnline, String deviveiNo) {
        if (loginWays != null) {
            Iterator<LoginWay> loginWayIterator = loginWays.iterator();
            while (loginWayIterator.hasNext()) {
                LoginWay loginWay = loginWayIterator.next();
                // 空的登录方式移除；toolStrategy为空时保留
                boolean shouldRemove = loginWay == null;
                if (loginWay != null && loginWay.toolStrategy != null) {
                    // String.contains(null) throws, so a null device number fails once any entry
                    // has a strategy.
                    shouldRemove = (loginWay.toolStrategy.contains(StringTable.get(15052)) && isOnline)
                            || loginWay.toolStrategy.contains(StringTable.get(15053))
                            || loginWay.toolStrategy.contains(deviveiNo);
                }
                if (shouldRemove) {
                    // Removing through the iterator avoids ConcurrentModificationException. The
                    // list must also support removal, or this throws
                    // UnsupportedOperationException.
                    loginWayIterator.remove();
                }
            }
        }
        return loginWays;
    }

    /**
     * 判断是否移除指纹登陆方式
     *
     * @param activity
     * @return true:移除，false：不移除
     */
    public static boolean isRemoveZw(Activity activity) {
        try {
            FingerPrint mFingerPrint = new FingerPrint(activity);
            return !(mFingerPrint.supportFingerprint()
                    && AppBiometricData.isLocalFingerprintStateOpen());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, which counts as a decision to remove.
        return true;
    }
}
