package com.alipay.alipaysecuritysdk.modules.device;

/** The five stored device ids (imei, imsi, serial, Android id, MAC), in that order. */
public class DeviceInfo4 {
    public String value1;
    public String value2;
    public String value3;
    public String value4;
    public String value5;

    public DeviceInfo4() {
    }

    public DeviceInfo4(String value1, String value2, String value3, String value4, String value5) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
    }
}
