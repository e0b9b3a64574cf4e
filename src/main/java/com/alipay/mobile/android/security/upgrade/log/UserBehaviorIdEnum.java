package com.alipay.mobile.android.security.upgrade.log;

/** Behaviour log kinds of the upgrade logs. */
public enum UserBehaviorIdEnum {
    OPENPAGE("openPage"), CLICKED("clicked"), EVENT("event");

    private final String des;

    UserBehaviorIdEnum(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }
}
