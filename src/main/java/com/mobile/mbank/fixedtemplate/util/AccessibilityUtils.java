/*
 * Reports whether touch exploration is on, and treats a null context as off.
 */
package com.mobile.mbank.fixedtemplate.util;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import app.scanner.StringTable;

public class AccessibilityUtils {

    public static boolean isAccessibilityEnabled(Context context) throws RuntimeException{
        boolean isEnabled = false;
        if (context == null) return isEnabled;
        // The service name comes from the string table.
        AccessibilityManager accessibilityManager = (AccessibilityManager)context.getSystemService(StringTable.get(117466));
        isEnabled = accessibilityManager.isTouchExplorationEnabled();
        return isEnabled;
    }
}
