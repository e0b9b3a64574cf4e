/*
 * Declares JNI entry points whose bodies live in native code, so the Java side only passes
 * arguments and receives results. Nine of the methods take and return a SparseArray named
 * sessionStore, along with a Context, payload bytes or string maps, and often an int flag. The
 * other two return a String or turn a byte array into another. The nested bb lets native code
 * handle a bound service's connection.
 */
package com.tencent.turingface.sdk.mfa_pri;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.SparseArray;

import java.util.Map;

public class TNative$aa {

    /**
     * Calling any of these methods before the native library that implements them is loaded throws
     * UnsatisfiedLinkError.
     */
    public native static SparseArray<Object> a86_91307F16CC5F975D(
            SparseArray<Object> sessionStore, Context context, Map<String, String> config, Map<Integer, String> settings, int flag);

    public native static SparseArray<Object> b86_91307F16CC5F975D(
            SparseArray<Object> sessionStore, byte[] payload, Map<String, String> headers, int flag);

    public native static SparseArray<Object> c86_91307F16CC5F975D(
            SparseArray<Object> sessionStore, Context context);

    public native static SparseArray<Object> d86_91307F16CC5F975D(
            SparseArray<Object> sessionStore, Context context, int flag);

    public native static SparseArray<Object> e86_91307F16CC5F975D(
            SparseArray<Object> sessionStore, Context context, Map<String, String> params, int flag);

    public native static SparseArray<Object> f86_91307F16CC5F975D(
            SparseArray<Object> sessionStore, byte[] payload, int flag);

    public native static SparseArray<Object> g86_91307F16CC5F975D(
            SparseArray<Object> sessionStore, Context context, Map<String, String> params, int flag);

    public native static SparseArray<Object> h86_91307F16CC5F975D(
            SparseArray<Object> sessionStore, Context context, Map<String, String> params, int flag);

    public native static SparseArray<Object> i86_91307F16CC5F975D(
            SparseArray<Object> sessionStore, Context context, Map<String, String> params);

    public native static String j86_91307F16CC5F975D();

    public native static byte[] k86_91307F16CC5F975D(byte[] bytes);

    /**
     * The connection callback runs in native code, and disconnection does nothing.
     */
    public static class bb implements ServiceConnection {
        @Override
        public native void onServiceConnected(ComponentName name, IBinder service);

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
