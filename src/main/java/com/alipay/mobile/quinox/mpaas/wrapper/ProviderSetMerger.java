/*
 * Builds the set of allowed provider names by joining a list from MPFramework with one from the
 * manifest-configured plugin class. The type argument picks which pair is used. The configured
 * list is appended to the framework list, each resulting name is logged, and the union is added to
 * the caller's set, which is created if null.
 */
package com.alipay.mobile.quinox.mpaas.wrapper;

import android.content.Context;

import com.alipay.mobile.quinox.utils.LogUtil;

import app.scanner.M;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 名字集合合并器
 */
public final class ProviderSetMerger {

    public static boolean isEnabled(Context context) {
        return PluginConfigLoader.isEnabled(context);
    }

    /**
     * 合并 MPFramework 名单和 manifest 配置类提供的名单到给定集合中
     */
    public static Set<String> mergeProviderNames(Context context, int type,
                                                 Set<String> frameworkProviderNames) {
        // MPFramework 名单
        List<String> mpfProviderAllowedList = null;
        // manifest 配置类提供的名单
        List<String> bootProviderAllowedList = null;

        // Type 0 uses the primary and plugin lists, type 1 the secondary and extra lists; any
        // other value leaves both null, so the set is returned unchanged, possibly null.
        switch (type) {
            case 0: {
                mpfProviderAllowedList = MPFrameworkLists.getPrimaryNames();
                bootProviderAllowedList = PluginConfigLoader.getPluginNames(context);
                break;
            }
            case 1: {
                mpfProviderAllowedList = MPFrameworkLists.getSecondaryNames();
                bootProviderAllowedList = PluginConfigLoader.getExtraPluginNames(context);
                break;
            }
        }

        if (bootProviderAllowedList != null && !bootProviderAllowedList.isEmpty()) {
            if (mpfProviderAllowedList == null) {
                mpfProviderAllowedList = new ArrayList<String>();
            }
            // Appends into the list object MPFramework returned, and creates a new list only when
            // that was null.
            mpfProviderAllowedList.addAll(bootProviderAllowedList);
        }

        String tag = M.b(62360);
        if (mpfProviderAllowedList != null) {
            String prefix = M.b(62361);
            LogUtil.d(tag, new StringBuilder(prefix)
                .append(mpfProviderAllowedList.isEmpty() ? M.b(62362) : M.b(62363))
                .append('\n').toString());
            for (String allowed : mpfProviderAllowedList) {
                LogUtil.d(tag, new StringBuilder(prefix).append(allowed).append('\n').toString());
            }

            // Example: a null set with framework list [a] and configured list [b] gives a new
            // HashSet {a, b}; a non-null set is filled in place and returned.
            if (frameworkProviderNames == null) {
                frameworkProviderNames = new HashSet<String>();
            }
            frameworkProviderNames.addAll(mpfProviderAllowedList);
        } else {
            // Neither source gave a list, so the set comes back exactly as passed, including null.
            LogUtil.d(tag, M.b(62364));
        }

        return frameworkProviderNames;
    }
}
