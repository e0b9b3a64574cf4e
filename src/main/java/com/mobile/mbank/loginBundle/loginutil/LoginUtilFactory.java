/*
 * Keeps one login util shared across screens. getInstance creates an HKPhoneLoginUtil on first use
 * and rebinds it to the caller's Activity on every call. checkForInstance reads it without
 * creating one, and clear releases and drops it.
 */
package com.mobile.mbank.loginBundle.loginutil;

import android.app.Activity;

public class LoginUtilFactory{
    private static BaseLoginUtil currentLoginUtil;

    public static void clear(){
        if(currentLoginUtil!=null){
            currentLoginUtil.clear();
        }
        currentLoginUtil = null;
    }

    public static BaseLoginUtil getInstance(Activity activity){
        if(currentLoginUtil==null){
            currentLoginUtil = new HKPhoneLoginUtil();
        }
        currentLoginUtil.setCurrentActivity(activity);
        return currentLoginUtil;
    }

    public static BaseLoginUtil checkForInstance() {
        return currentLoginUtil;
    }
}
