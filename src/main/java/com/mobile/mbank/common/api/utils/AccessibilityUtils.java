/*
 * Reports whether touch exploration is on, using the AccessibilityManager system service that the
 * given context returns for a StringTable service name. A null context yields false without
 * touching the service.
 */
package com.mobile.mbank.common.api.utils;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import app.scanner.StringTable;

public class AccessibilityUtils {
    public AccessibilityUtils() {
    }

    public static boolean isAccessibilityEnabled(Context context) throws RuntimeException {
        if (context == null) {
            return false;
        } else {
            AccessibilityManager manager = (AccessibilityManager) context.getSystemService(StringTable.get(83313));
            if (manager.isEnabled()) {

            }

            return manager.isTouchExplorationEnabled();
        }
    }
}
