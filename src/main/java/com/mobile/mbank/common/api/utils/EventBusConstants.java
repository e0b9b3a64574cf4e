/*
 * Holds the login and logout event tags; initialising stringsLoaded runs the table load for this
 * interface.
 */
package com.mobile.mbank.common.api.utils;

import app.scanner.StringTable;

public interface EventBusConstants {
    String TAG_LOGOUT = null;
    String TAG_LOGIN = null;
    boolean stringsLoaded = loadStrings();

    static boolean loadStrings() {
        StringTable.load(EventBusConstants.class, 3036);
        return true;
    }
}
