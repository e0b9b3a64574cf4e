/*
 * Groups a tip, an exit-app flag and a callback index, all set by the only constructor; the fields
 * stay public and mutable.
 */
package com.mobile.mbank.common.api.model;

public class ShieldResultBean {

    public ShieldResultBean(String tip, boolean isExitApp, int callbackIndex) {
        this.tip = tip;
        this.isExitApp = isExitApp;
        this.callbackIndex = callbackIndex;
    }

    public String tip;
    public boolean isExitApp;
    public int callbackIndex;
}
