/*
 * Holds the details of one storage method call, which are its business type, class, method,
 * parameter count and type, and time spent, as public fields for callers to fill in.
 */
package com.alipay.android.phone.mobilesdk.storage;

import app.scanner.StringTable;

public class UniformStorageMethodTimeoutParam {

    public String bizType;
    public String className;
    public String methodName;
    public int    methodParamNum;
    public String methodParamType;
    public long   spendTime       = 0;

    /**
     * All four string fields start with the same table entry, and the parameter count starts at
     * zero.
     */
    public UniformStorageMethodTimeoutParam() {
        String initial = StringTable.get(19494);
        bizType = initial;
        className = initial;
        methodName = initial;
        methodParamNum = 0;
        methodParamType = initial;
    }
}
