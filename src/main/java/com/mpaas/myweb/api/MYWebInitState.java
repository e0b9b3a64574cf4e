/*
 * Holds two volatile flags, so a write made by one thread is seen by the others.
 */
package com.mpaas.myweb.api;

import androidx.annotation.Keep;

import app.scanner.StringTable;

@Keep
public class MYWebInitState {

    public static volatile boolean sIsInited = false;
    public static volatile boolean sInitResult = false;

    static {
        StringTable.init(MYWebInitState.class, 0xD23);
    }
    
}
