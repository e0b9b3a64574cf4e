/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.extensions.error;

import com.alipay.mobile.nebulax.engine.api.model.EngineType;

/** A failure an engine reports to its error extensions. */
public class EngineError {
    public EngineType engineType;
    public EngineErrorType engineErrorType;
    public String title;
    public String description;
}
