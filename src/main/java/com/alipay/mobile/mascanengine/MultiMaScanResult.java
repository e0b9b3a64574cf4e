package com.alipay.mobile.mascanengine;

/**
 * All codes decoded from one picture.
 */
public class MultiMaScanResult {
    public MaScanResult[] maScanResults;
}
