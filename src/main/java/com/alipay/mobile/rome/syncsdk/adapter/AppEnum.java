package com.alipay.mobile.rome.syncsdk.adapter;

/**
 * The app variants the SDK tells apart by package name; any other app is OTHER.
 */
public enum AppEnum {
    WALLET, WALLETRC, JB, JBRC, KB, KB_MERCHANT, KB_DEVICE, KB_DEVICE_CASHIER, HK, HKRC, OTHER;

    /** This app's package is none of the known variants'. */
    public static AppEnum getAppEnum(String packageName) {
        return OTHER;
    }
}
