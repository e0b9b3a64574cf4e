/*
 * Contract for a chain: callers invoke the proceedN that matches the argument count, passing a
 * position index. paramTypes, returnType and proxyMethodName describe the intercepted method.
 */
package com.alipay.dexaop.perf;

import app.scanner.M;

public interface PerfChain {
    int BEGIN_INDEX = 0;
    /**
     * The constant's initializer calls initStrings, so that call runs once, when PerfChain is
     * initialized.
     */
    boolean STRINGS_INITIALIZED = initStrings();

    static boolean initStrings() {
        M.a(PerfChain.class, 732);
        return true;
    }

    String[] paramTypes();

    Object proceed0(Object thisObject, int index) throws Throwable;

    Object proceed1(Object thisObject, Object arg0, int index) throws Throwable;

    Object proceed2(Object thisObject, Object arg0, Object arg1, int index) throws Throwable;

    Object proceed3(Object thisObject, Object arg0, Object arg1, Object arg2, int index) throws Throwable;

    Object proceed4(Object thisObject, Object arg0, Object arg1, Object arg2, Object arg3, int index)
            throws Throwable;

    String proxyMethodName();

    String returnType();
}
