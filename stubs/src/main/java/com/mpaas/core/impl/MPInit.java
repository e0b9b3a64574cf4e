/* Stand-in for the mPaaS start-up entry: holds the settings the app starts with (none unless set). */
package com.mpaas.core.impl;

import com.mpaas.core.MPInitParam;

public class MPInit {
    private static volatile MPInitParam initParam = new MPInitParam();

    public static MPInitParam getMPInitParam() {
        return initParam;
    }

    public static void setMPInitParam(MPInitParam param) {
        initParam = param;
    }
}
