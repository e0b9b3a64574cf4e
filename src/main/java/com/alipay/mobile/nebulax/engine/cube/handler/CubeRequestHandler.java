/*
 * Answers HTTP requests from the Cube engine on a background executor and reports the outcome to
 * the listener as a CubeResponse. The request must carry an instance id naming a registered Cube
 * engine proxy. The resource extension of that proxy's node is asked first, and only if it returns
 * no data is the request sent through the transport service. A missing id, an unknown proxy, a
 * null network response or stream, and the three caught exception types all end in an error
 * response to the listener.
 */
package com.alipay.mobile.nebulax.engine.cube.handler;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.network.NXTransportService;
import com.alipay.mobile.nebulax.common.network.http.NXHttpRequest;
import com.alipay.mobile.nebulax.common.network.http.NXHttpResponse;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.IOUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.engine.common.registry.ProxyRegistry;
import com.alipay.mobile.nebulax.engine.cube.CubeEngine;
import com.alipay.mobile.nebulax.engine.cube.util.CubeEngineUtils;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.antfin.cube.platform.handler.ICKRequestHandler;

import app.scanner.M;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class CubeRequestHandler implements ICKRequestHandler {

    private static String logTag;

    // static fields are set up by the string table
    static {
        M.a(CubeRequestHandler.class, 3702);
    }

    @Override
    public void sendRequest(final ICKHttpRequest request, final ICKOnHttpListener listener) {
        NXLogger.d(logTag, M.b(101450) + request.getUrl());

        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                performRequest(request, listener);
            }
        };

        // The work runs off the caller's thread, so the listener is called from the executor's
        // thread.
        ExecutorUtils.execute(M.b(101451), loadTask);
    }

    private void performRequest(ICKHttpRequest request, ICKOnHttpListener listener) {
        // Tags are balanced before any lookup, so the extension, the network request and the logs
        // all see the same URL.
        String url = CubeEngineUtils.balanceTags(request.getUrl());

        CubeResponse.ResponseBuilder responseBuilder = CubeResponse.builder();

        // 获取上下文当前proxy
        String instanceId = (String) request.getParameters().get(M.b(101439));
        // Without an instance id there is no proxy to resolve resources against. The request is
        // answered with an error at once and nothing is fetched.
        if (TextUtils.isEmpty(instanceId)) {
            NXLogger.d(logTag, M.b(101441) + url);
            CubeResponse response = responseBuilder.status(M.b(101440)).message(M.b(101442)).build();
            listener.onHttpFinish(response);
            return;
        }

        EngineProxy engineProxy = ProxyRegistry.getInstance().findByInstanceId(CubeEngine.class, instanceId);
        // An id that names no registered Cube proxy gets the same status entry as a missing id but
        // a different message.
        if (engineProxy == null) {
            NXLogger.d(logTag, M.b(101443) + url);
            CubeResponse response = responseBuilder.status(M.b(101440)).message(M.b(101444)).build();
            listener.onHttpFinish(response);
            return;
        }

        // 判断扩展点是否有数据
        ResourcesLoadResponse loadResponse = ExtensionPoint.as(ResourcesLoadPoint.class)
                .node(engineProxy.getNode())
                .create()
                .load(ResourcesLoadContext.newBuilder().uri(Uri.parse(url)).sourceNode(engineProxy.getNode()).originUrl(url).build());

        // A response without a data stream counts as no response, and the request falls through to
        // the network.
        if (loadResponse != null && loadResponse.webResourceResponse != null) {
            if (loadResponse.webResourceResponse.getData() != null) {
                byte[] data = IOUtils.readToByte(loadResponse.webResourceResponse.getData());
                NXLogger.d(logTag, M.b(101445) + url);
                CubeResponse response = responseBuilder.body(data).build();
                listener.onHttpFinish(response);
                return;
            }
        }

        NXTransportService service = NXProxy.get(NXTransportService.class);
        // Method, body, timeout and the balanced URL are copied from the engine request, and SPDY
        // is turned off for this call.
        NXHttpRequest req = NXHttpRequest.newBuilder().method(request.getMethod()).requestData(request.getBody()).timeout(request.getTimeouts()).url(url).useSpdy(false)
                .build();

        // The three caught exception types are only logged. A thrown call therefore ends, like a
        // null response, in the shared error response below.
        try {
            NXHttpResponse response = service.httpRequest(req);
            // A null response or stream counts as a failure. The body is read with IOUtils.read
            // and converted with getBytes, whereas the extension path reads bytes directly.
            if (response != null && response.getResStream() != null) {
                byte[] data = IOUtils.read(response.getResStream()).getBytes();
                NXLogger.d(logTag, M.b(101446) + url);
                CubeResponse cubeResponse = responseBuilder.body(data).build();
                listener.onHttpFinish(cubeResponse);
                return;
            }
        } catch (InterruptedException e) {
            NXLogger.e(logTag, M.b(101438), e);
        } catch (ExecutionException e) {
            NXLogger.e(logTag, M.b(101438), e);
        } catch (IOException e) {
            NXLogger.e(logTag, M.b(101438), e);
        }

        // 返回空的数据
        NXLogger.d(logTag, M.b(101447) + url);
        // Reached when the extension had no data and the network gave no stream or threw. The
        // listener still receives a response carrying an error status and message.
        CubeResponse cubeResponse = responseBuilder.status(M.b(101448)).message(M.b(101449)).build();
        listener.onHttpFinish(cubeResponse);
    }
}
