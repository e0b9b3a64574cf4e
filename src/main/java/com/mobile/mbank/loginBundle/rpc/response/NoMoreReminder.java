/*
 * Plain bean with one string flag, isNoReminders, read and written through its getter and setter.
 */
package com.mobile.mbank.loginBundle.rpc.response;

public class NoMoreReminder {
    private String isNoReminders;

    public String getIsNoReminders() {
        return isNoReminders;
    }

    public void setIsNoReminders(String isNoReminders) {
        this.isNoReminders = isNoReminders;
    }
}
