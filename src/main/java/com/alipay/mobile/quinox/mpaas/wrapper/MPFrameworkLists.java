/*
 * Reads two name lists from MPFramework through reflection, so a missing or changed method is
 * logged and gives null instead of a link-time error. Both getters take the same path: look up a
 * public no-argument static method by name, invoke it with a null receiver, and cast the result to
 * a list of strings.
 */
package com.alipay.mobile.quinox.mpaas.wrapper;

import com.alipay.mobile.quinox.utils.LogUtil;
import com.mpaas.framework.adapter.api.MPFramework;

import app.scanner.M;

import java.util.List;

/**
 * 通过反射获取 MPFramework 提供的名单
 */
public final class MPFrameworkLists {

    /**
     * 通过反射获取 MPFramework 的首要名单，避免直接调用
     */
    public static List<String> getPrimaryNames() {
        try {
            // Passing null to invoke works only because the target method is static; the cast is
            // unchecked, so a wrong element type shows up later, at the caller.
            List<String> returns = (List<String>) MPFramework.class.getMethod(
                M.b(62263)).invoke(null);
            return returns;
        } catch (Exception e) {
            StringBuilder logSb = new StringBuilder(M.b(62264));
            logSb.append(e.toString());
            LogUtil.d(M.b(62265), logSb.toString());
        }

        // Null, not an empty list, marks a failure, and ProviderSetMerger checks for it before
        // use.
        return null;
    }

    /**
     * 通过反射获取 MPFramework 的次要名单，避免直接调用
     */
    public static List<String> getSecondaryNames() {
        try {
            List<String> returns = (List<String>) MPFramework.class.getMethod(
                M.b(62266)).invoke(null);
            return returns;
        } catch (Exception e) {
            StringBuilder logSb = new StringBuilder(M.b(62267));
            logSb.append(e.toString());
            LogUtil.d(M.b(62268), logSb.toString());
        }

        return null;
    }
}
