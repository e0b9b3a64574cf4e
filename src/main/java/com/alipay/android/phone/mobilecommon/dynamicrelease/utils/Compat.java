/*
 * Decides which VM type the dynamic-release code should assume and keeps the answer in the static
 * field sAndroidVmType, which getAndroidVmType and isSupport read. isYunOS and isAOC each load a
 * class and a String-taking method by name through reflection, then compare the returned values
 * with fixed literals. Any reflection failure counts as a negative answer. checkRuntimeSupport
 * turns the two answers into AOC or Lemur.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.utils;

import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.AndroidVmType;

import app.scanner.M;

import java.lang.reflect.Method;

public class Compat {
    private static final String TAG = null;
    private static AndroidVmType sAndroidVmType = AndroidVmType.ALL;
    
    static {
        M.a(Compat.class, 3963);
        // The runtime probe runs only when the SDK check passes, because the || short-circuits.
        // Otherwise the type is reset to ALL, and the chosen type is logged in either case.
        if (!checkSupportSDKVersion() || !checkRuntimeSupport()) {
            sAndroidVmType = AndroidVmType.ALL;
        } else {
            Log.i(M.b(36551), M.b(36552));
        }
        Log.i(M.b(36551), M.b(36553) + sAndroidVmType);
    }
    
    /**
     * Returns true in every branch and only sets the type. AOC is chosen when both checks hold and
     * Lemur when only the OS check holds; otherwise the current type is left unchanged.
     */
    private static boolean checkRuntimeSupport() {
        if (isYunOS()) {
            if (isAOC()) {
                sAndroidVmType = AndroidVmType.AOC;
                return true;
            } else {
                sAndroidVmType = AndroidVmType.Lemur;
            }
        }
        return true;
    }

    /**
     * Calls the reflected method with two keys in turn, and a result equal to the fixed expected
     * value from either call makes this true. A missing class or method, or any failure during
     * invocation, yields false.
     */
    public static boolean isAOC() {
        String DYNAMIC_TAG = M.b(36554);
        try {
            Class<?> clazz = Class.forName(M.b(36555));
            Method get = clazz.getMethod(M.b(36556), String.class);
            String version = (String) get.invoke(clazz, M.b(36557));
            Log.d(DYNAMIC_TAG, M.b(36558) + version);
            String version2 = M.b(36559);
            if (version2.equals(version)) {
                return true;
            }

            version = (String) get.invoke(clazz, M.b(36560));
            Log.d(DYNAMIC_TAG, M.b(36561) + version);
            if (version2.equals(version)) {
                return true;
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The second value is read first, so if the later read throws, os2 keeps its value and os1
     * stays null. The result is true when os1, lower-cased, contains the fixed marker or when os2
     * is non-blank; for example, os1 null with os2 " " gives false.
     */
    public static boolean isYunOS() {

        String os1 = null;
        String os2 = null;

        try {
            Class<?> clazz = Class.forName(M.b(36562));
            Method method = clazz.getMethod(M.b(36563), String.class);
            os2 = (String) method.invoke(null, M.b(36564));
            os1 = (String) method.invoke(null, M.b(36565));
        } catch (Exception e) {
        }

        if (os1 != null && os1.toLowerCase().contains(M.b(36566))) {
            return true;
        } else if (os2 != null && os2.trim().length() > 0) {
            return true;
        }

        return false;
    }
    
    private static boolean checkSupportSDKVersion() {
        return false;
    }
    
    public static AndroidVmType getAndroidVmType() {
        return sAndroidVmType;
    }
    
    /**
     * True only when the chosen type's value is greater than that of ALL.
     */
    public static boolean isSupport() {
        boolean support = sAndroidVmType.getValue() > AndroidVmType.ALL.getValue();
        return support;
    }
}
