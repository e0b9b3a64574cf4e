package com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper;

/**
 * The runtime a resource is meant for; a higher value is a more specific runtime than ALL.
 */
public enum AndroidVmType {
    ALL(0), AOC(1), Lemur(2);

    private final int value;

    AndroidVmType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
