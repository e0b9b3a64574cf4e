/*
 * Plain holder for a single string flag, isNoReminders, with a getter and setter and no other
 * logic.
 */
package com.mobile.mbank.launcher.rpc.response;

public class NoMoreReminder {

    private String isNoReminders;

    public String getIsNoReminders() {
        return isNoReminders;
    }

    public void setIsNoReminders(String isNoReminders) {
        this.isNoReminders = isNoReminders;
    }
}
