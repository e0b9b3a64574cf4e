/*
 * Serializable login result with a status code, a new-version marker, a download URL, memo text,
 * the current product version and a map of extra string attributes, each exposed both as a public
 * field and through a getter and setter pair.
 */
package com.alipay.mobile.android.security.upgrade.info;

import app.scanner.StringTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserLoginResult implements Serializable{

    private static final long serialVersionUID = 0L;

    public int resultStatus;

    /**
     * Starts from a string-table entry rather than null, so reading it before any set returns that
     * entry.
     */
    public String existNewVersion = StringTable.get(44041);

    public String downloadURL;

    public String memo;

    public String currentProductVersion;

    /**
     * Starts as an empty HashMap, so getExtResAttrs is non-null until setExtResAttrs replaces it.
     */
    public Map<String,String> extResAttrs = new HashMap<String,String>();

    static {
        StringTable.register(UserLoginResult.class, 914);
    }


    public Map<String, String> getExtResAttrs() {
        return extResAttrs;
    }


    /**
     * Stores the caller's map itself rather than copying it, so later changes to that map show
     * through here; a null argument is stored as is.
     */
    public void setExtResAttrs(Map<String, String> extResAttrs) {
        this.extResAttrs = extResAttrs;
    }


    public String getCurrentProductVersion() {
        return currentProductVersion;
    }


    public void setCurrentProductVersion(String currentProductVersion) {
        this.currentProductVersion = currentProductVersion;
    }


    public int getResultStatus() {
        return resultStatus;
    }


    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }


    public String getExistNewVersion() {
        return existNewVersion;
    }


    public void setExistNewVersion(String existNewVersion) {
        this.existNewVersion = existNewVersion;
    }


    public String getDownloadURL() {
        return downloadURL;
    }


    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }


    public String getMemo() {
        return memo;
    }


    public void setMemo(String memo) {
        this.memo = memo;
    }

}
