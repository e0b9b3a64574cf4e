/*
 * Forwards app leave and resume, sync-init changes and user info to static methods of classes
 * looked up by name at runtime, with no compile-time reference to those classes. Each call
 * resolves the class and method afresh. Any Throwable, such as a missing class or method, is
 * logged and not propagated, so callers never see a failure.
 */
package com.alipay.mobile.rome.syncsdk.bridge;

import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.M;

import java.util.Map;

public class ReflectNotifyMmtp {

    public static void onAppLeave() {
        String LOG_TAG = M.b(51988);
        String methodName = M.b(51989);
        LogUtils.i(LOG_TAG, methodName);
        try {
            // Invokes a public no-argument static method with a null receiver; the name looked up
            // is the same one logged just above.
            Class.forName(M.b(51990)).getMethod(methodName).invoke(null);
        } catch (Throwable e) {
            LogUtils.e(LOG_TAG, M.b(51991) + e + M.b(51992));
        }
    }

    public static void onAppResume() {
        String LOG_TAG = M.b(51993);
        String methodName = M.b(51994);
        LogUtils.i(LOG_TAG, methodName);
        try {
            Class.forName(M.b(51995)).getMethod(methodName).invoke(null);
        } catch (Throwable e) {
            LogUtils.e(LOG_TAG, M.b(51996) + e + M.b(51997));
        }
    }

    public static void onSyncInitInfoChanged(Map<String, String> extra) {
        // A null map returns before any reflection, so the target method is never invoked with
        // null.
        if (extra == null) {
            return;
        }
        final String className = M.b(51998);
        final String methodName = M.b(51999);
        try {
            Class<?> clazz = Class.forName(className);
            clazz.getMethod(methodName, Map.class).invoke(null, extra);
        } catch (Throwable t) {
            LogUtils.e(M.b(52002), M.b(52000) + t + M.b(52001));
        }
    }

    public static void setUserInfo(String tag, String userId, byte[] userInfoBytes) {
        try {
            // The parameter types String, String and byte[] must match the target signature
            // exactly, or getMethod throws and the call is only logged.
            Class.forName(M.b(52003)).getMethod(M.b(52004), new Class[] {String.class, String.class, byte[].class}).invoke(null,
                    new Object[] {tag, userId, userInfoBytes});
        }
        catch (Throwable e) {
            LogUtils.e(M.b(52007), M.b(52005) + e + M.b(52006));
        }
    }

}
