/*
 * Declares two null string constants. Initializing the initialized field calls initialize(), which
 * registers this interface with StringTable.
 */
package com.alipay.android.shareassist.constants;

import app.scanner.StringTable;

public interface ShareExtraInfoConstant {

    static String DEFAULT_ICON = null;
    static String SMS_PHONE_NUMBER = null;
    boolean initialized = initialize();
    static boolean initialize() {
        StringTable.init(ShareExtraInfoConstant.class,1635);
        return true;
    }
}
