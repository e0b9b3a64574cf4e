/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.common.network.http;

import java.io.InputStream;

/** The host channel's answer: the body stream. */
public class NXHttpResponse {

    private final InputStream resStream;

    public NXHttpResponse(InputStream resStream) {
        this.resStream = resStream;
    }

    public InputStream getResStream() {
        return resStream;
    }
}
