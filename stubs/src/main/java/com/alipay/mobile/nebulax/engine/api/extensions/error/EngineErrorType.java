/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.extensions.error;

/** What kind of failure an engine reports. */
public enum EngineErrorType {
    ASSERT_EXCEPTION, JS_EXCEPTION, COMMON_EXCEPTION;

    public String value() {
        return name();
    }
}
