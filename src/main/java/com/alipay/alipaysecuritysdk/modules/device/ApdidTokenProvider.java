/*
 * Obtains a device token string, keeps it in memory and persists it. fetchToken loads a service
 * class by reflection, starts a request whose callback is a dynamic proxy, polls for up to about 3
 * s until that callback sets a flag, and then reads a device id reflectively. resolveToken
 * replaces a blank or sentinel id with a UTDID-based value or a fixed default. getToken returns
 * the in-memory value, then the persisted one, then a freshly resolved one. The two volatile
 * static fields are shared between the callback thread and the polling caller.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

import app.scanner.StringTable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ApdidTokenProvider {
    /**
     * Written by the proxy callback, possibly on another thread; volatile so the polling loop in
     * fetchToken sees the change.
     */
    private static volatile boolean callbackDone = false;
    /**
     * Last non-blank token; filled by fetchToken and lazily by getToken.
     */
    private static volatile String cachedToken = null;

    static {
        // Runs once when the class loads, before any method here calls StringTable.get.
        StringTable.register(ApdidTokenProvider.class, 1756);
    }

    public static String fetchToken(Context context) {
        // Passed as the first argument of the reflective call, and kept as the result if
        // reflection throws before readDeviceId runs.
        String tempVal = StringTable.get(17902);
        try {
            // Reset first so that a flag left true by an earlier call does not end this call's
            // wait at once.
            callbackDone = false;
            Class<?> serviceClass = Class.forName(StringTable.get(17903));
            Class<?> reqInterface = Class.forName(StringTable.get(17904));
            Class<?> respInterface = Class.forName(StringTable.get(17905));
            Method getInstMethod = serviceClass.getMethod(StringTable.get(17906), Context.class);
            Method invokeMethod = serviceClass.getMethod(StringTable.get(17907), String.class, int.class,
                    reqInterface, respInterface);
            // Invoked with a null receiver, so the looked-up method must be static.
            Object serviceInstance = getInstMethod.invoke(null, context);
            // Any method called on the proxy only sets callbackDone and returns null; its
            // arguments are ignored.
            invokeMethod.invoke(serviceInstance, tempVal, 0, null,
                    Proxy.newProxyInstance(
                            ApdidTokenProvider.class.getClassLoader(),
                            new Class[]{
                                    respInterface
                            },
                            new InvocationHandler() {
                                @Override
                                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                    callbackDone = true;
                                    return null;
                                }
                            }
                    )
            );
            // Poll until the async callback fires or 3 s have passed
            int time_out = 10;
            int timeoutMs = 3000;
            int interval = time_out;
            int remaining = timeoutMs;
            // Worked example: 3000 ms in 10 ms steps gives at most 300 sleeps; the loop leaves
            // early once the callback flips the flag.
            while (!callbackDone && remaining > 0) {
                Thread.sleep(interval);
                remaining -= interval;
            }
            // Runs whether or not the callback fired within the wait.
            tempVal = readDeviceId(context);
        } catch (Throwable e) {
            String tempMessage = StringTable.get(17908);
            String tempErrMessage = StringTable.get(17909);
            LogHelper2.exceptionWithMessage(tempMessage, tempErrMessage, e);
        }
        // Runs on both the success path and the failure path.
        tempVal = resolveToken(context, tempVal);
        // Only a non-blank value is persisted and cached; a blank one is returned without touching
        // cachedToken.
        if (StringUtils2.isNotBlank(tempVal)) {
            String mkKeyTok = StringTable.get(17910);
            String mkKey = StringTable.get(17911);
            SecureStore.putSecureValue(context, mkKeyTok, mkKey, tempVal);
            cachedToken = tempVal;
        }
        return tempVal;
    }

    /**
     * Gets an instance through a static method taking a Context, calls a no-argument getter on it
     * and returns the result; a null from the getter comes back as null, while any Throwable is
     * logged and yields a fixed fallback string.
     */
    private static String readDeviceId(Context context) {
        try {
            Class<?> infoClass = Class.forName(StringTable.get(17912));
            Method getInstMethod = infoClass.getMethod(StringTable.get(17913), Context.class);
            Method getProperty = infoClass.getMethod(StringTable.get(17914));
            Object instanceObj = getInstMethod.invoke(null, context);
            return (String) getProperty.invoke(instanceObj);
        } catch (Throwable e) {
            String exStr = StringTable.get(17915);
            LogHelper2.exception(exStr, e);
        }
        String fallback = StringTable.get(17916);
        return fallback;
    }

    /**
     * Synchronized so that concurrent callers fill cachedToken once. Lookup order is memory, then
     * SecureStore, then resolveToken.
     */
    public static synchronized String getToken(Context context) {
        if (StringUtils2.isBlank(cachedToken)) {
            String mkKeyTok = StringTable.get(17897);
            String mkKey = StringTable.get(17898);
            cachedToken = SecureStore.getSecureValue(context, mkKeyTok, mkKey);
            if (StringUtils2.isBlank(cachedToken))
                cachedToken = resolveToken(context, readDeviceId(context));
        }
        return cachedToken;
    }

    /**
     * A non-blank id that does not match the sentinel is returned unchanged; otherwise the UTDID
     * is used, or a fixed default when the UTDID is unusable.
     */
    private static String resolveToken(Context context, String deviceId) {
        if (StringUtils2.isBlank(deviceId) ||
                StringUtils2.equal(deviceId, StringTable.get(17899))) {
            deviceId = UtdidProvider.getUtdid(context);
            // && binds tighter than ||, so this reads as (non-null and contains the marker) or
            // blank.
            if (deviceId != null && deviceId.contains(StringTable.get(17900)) || StringUtils2.isBlank(deviceId))
                deviceId = StringTable.get(17901);
        }
        return deviceId;
    }
}
