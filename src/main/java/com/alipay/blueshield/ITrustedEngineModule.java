package com.alipay.blueshield;

import android.content.Context;

/** Creates and destroys trusted engines (the native secure environment). */
public interface ITrustedEngineModule extends ITrustedModule {
    ITrustedEngine createEngine(Context context, String name, String entity) throws TrustedException;

    ITrustedEngine createEngine(Context context, String name, String entity, int heapSize) throws TrustedException;

    boolean destroyEngine(ITrustedEngine engine) throws TrustedException;

    interface ITrustedEngine {
        <T> T invoke(String methodName, Class returnType, Object... args) throws TrustedException;
    }
}
