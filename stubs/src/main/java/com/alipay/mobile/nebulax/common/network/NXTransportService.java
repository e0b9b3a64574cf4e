/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.common.network;

import com.alipay.mobile.nebulax.common.network.http.NXHttpRequest;
import com.alipay.mobile.nebulax.common.network.http.NXHttpResponse;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

/** The host's HTTP channel (a kernel service, NXProxy; not registered here). */
public interface NXTransportService {

    NXHttpResponse httpRequest(NXHttpRequest request) throws InterruptedException, ExecutionException, IOException;
}
