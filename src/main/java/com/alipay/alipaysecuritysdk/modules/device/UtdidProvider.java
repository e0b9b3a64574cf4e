/*
 * Calls a static method of UTDevice that takes a Context, looked up by reflection under a name
 * from StringTable, and returns its String result. Any exception, including a failed cast, is
 * logged and replaced by a fixed fallback string. A null result is returned as null.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

import com.ut.device.UTDevice;

import app.scanner.StringTable;

import java.lang.reflect.Method;

public final class UtdidProvider {
    public static String getUtdid(Context context) {
        String utdid;
        try {
            Class<?> utdevice = UTDevice.class;
            String methodName = StringTable.get(18153);
            Class<Context> ctxClass = Context.class;

            Method method = utdevice.getMethod(methodName, ctxClass);
            // The null receiver requires the looked-up method to be static; otherwise invoke
            // throws and the fallback is used.
            Object receiver = null;
            utdid = (String) method.invoke(
                    receiver,
                    context);
        } catch (Exception e) {
            String tag = StringTable.get(18154);
            String message = StringTable.get(18155);
            LogHelper2.exceptionWithMessage(tag, message, e);
            utdid = StringTable.get(18156);
        }
        return utdid;
    }
}
