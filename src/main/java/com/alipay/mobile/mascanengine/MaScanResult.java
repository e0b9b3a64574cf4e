package com.alipay.mobile.mascanengine;

import com.alipay.ma.common.result.ResultMaType;

/**
 * One code decoded from a picture.
 */
public class MaScanResult {
    public String text;
    public ResultMaType type;
    public String decodeToken;
}
