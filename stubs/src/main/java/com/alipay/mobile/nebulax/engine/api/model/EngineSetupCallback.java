/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.model;

/** Told how an engine's set-up goes. */
public interface EngineSetupCallback {
    void showLoading();

    void onSetupFinish();

    void onSetupFail(String msg);
}
