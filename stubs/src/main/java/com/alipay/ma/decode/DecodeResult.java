/* Stand-in for the scan SDK native decoder's result record. */
package com.alipay.ma.decode;

import com.alipay.ma.common.result.ResultMaType;

/**
 * One code the decoder found: its text, the decoder's type and sub-type, and the mapped result type.
 */
public class DecodeResult {
    public String strCode;
    public int type;
    public int subType;
    public ResultMaType resultMaType;
}
