/*
 * Keeps one process-wide OTP object tied to the logged-in user and rebuilds it only when the user
 * name taken from the cached user bean changes. getInstance returns the single holder-created
 * instance, and obtainInfosecOTP fills userName, userType and enterpriseCode, so the getters show
 * the values from the last rebuild.
 */
package com.mobile.mbank.launcher.utils;

import android.text.TextUtils;

import cn.com.brivotia.mobile.android.otp.InfosecOTP;

import com.mobile.mbank.common.api.data.AppCache;

import app.scanner.StringTable;

public class InfosecOTPUtil {

    private InfosecOTP infosecOTP;
    private String userName;
    private String userType = StringTable.get(31361);
    private String enterpriseCode =  StringTable.get(31362);

    public String getCurrentUserName() {

        String currentUserName = StringTable.get(31363);
        // Each link of the cache chain is null-checked; if any is missing, the default table value
        // stands.
        if(AppCache.getInstance().getUserBean() != null && AppCache.getInstance().getUserBean().body != null && AppCache.getInstance().getUserBean().body.userId != null){
            currentUserName = AppCache.getInstance().getUserBean().body.userId;
        }

        if(TextUtils.isEmpty(currentUserName)){
            return StringTable.get(31363);
        }

        return StringTable.get(31364)+ currentUserName;
    }



    public InfosecOTP obtainInfosecOTP() {
        String currentUserName = getCurrentUserName();
        // Rebuilds when no object exists yet or the user name differs from the cached one; the
        // same name reuses the object.
        if (infosecOTP == null || !currentUserName.equals(userName)) {
            userName = currentUserName;
            // The assignments inside the call overwrite userType and enterpriseCode with other
            // table values before these are passed to the constructor.
            infosecOTP = new InfosecOTP(currentUserName, userType =  StringTable.get(31365), enterpriseCode =  StringTable.get(31366));
        }
        return infosecOTP;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization yields exactly one.
     */
    private static class InfosecOTPUtilFarctory {
        private static InfosecOTPUtil instance = new InfosecOTPUtil();
    }

    public static InfosecOTPUtil getInstance() {
        return InfosecOTPUtilFarctory.instance;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }
}
