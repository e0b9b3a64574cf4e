/*
 * Maps a scan-type string to an enum constant. SCAN_MA is the only constant, so getType returns it
 * for every input and toBqcScanType always yields "MA".
 */
package com.mobile.mbank.scan.camera;

import android.text.TextUtils;

public enum ScanType {
    /**
     * MA码
     */
    SCAN_MA("MA");

    private final String value;

    ScanType(String value) {
        this.value = value;
    }

    public static ScanType getType(String scanType) {
        for (ScanType type : values()) {
            if (TextUtils.equals(type.value, scanType)) {
                return type;
            }
        }
        return SCAN_MA;
    }

    public String toBqcScanType() {
        return "MA";
    }
}
