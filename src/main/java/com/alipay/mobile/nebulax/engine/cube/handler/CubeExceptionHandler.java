/*
 * Turns errors reported by the Cube engine into tracking records. When the failing app or page
 * resolves to a node, it also builds an EngineError and dispatches it through that node's
 * EngineErrorPoint extension. Tracking happens before the node check, so an exception is still
 * recorded when no node is found; only the dispatch is skipped.
 */
package com.alipay.mobile.nebulax.engine.cube.handler;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineError;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineErrorPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineErrorType;
import com.alipay.mobile.nebulax.engine.api.model.EngineType;
import com.alipay.mobile.nebulax.engine.cube.util.CubeEngineUtils;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.Event;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;
import com.antfin.cube.platform.handler.CKException;
import com.antfin.cube.platform.handler.ICKExceptionHandler;

import app.scanner.M;

public class CubeExceptionHandler implements ICKExceptionHandler {

    private static String logTag;

    // static fields are set up by the string table
    static {
        M.a(CubeExceptionHandler.class, 3701);
    }

    @Override
    public void error(CKException exception) {
        NXLogger.e(logTag, M.b(101458) + exception);

        // A null exception is logged and dropped before any lookup, because every later step reads
        // its fields.
        if (null == exception) {
            NXLogger.e(logTag, M.b(101459));
            return;
        }

        Node node = CubeEngineUtils.resolveNode(exception.getAppInstanceId(), exception.getPageInstanceId());

        // track
        EventTracker tracker = NXProxy.get(EventTracker.class);
        // The error type is computed once. It is reused both as the fatal event's value and as the
        // dispatched error's type.
        EngineErrorType errorType = CubeEngineUtils.toErrorType(exception);
        tracker.error(node, TrackId.Error_CubeEngine, exception.getTitle());
        tracker.event(node, new Event.Fatal(TrackId.CubeInternalException, exception.toString(), errorType.value(), M.b(101460)));

        if (null == node) {
            NXLogger.e(logTag, M.b(101461));
            return;
        }

        // handle
        EngineError error = new EngineError();
        error.engineType = EngineType.CUBE;
        error.title = exception.getTitle();
        error.description = exception.toString();
        error.engineErrorType = errorType;

        // Builds the EngineErrorPoint scoped to this node and hands it the error. Its title and
        // description match what was tracked above.
        ExtensionPoint.as(EngineErrorPoint.class).node(node).create().onError(error);
    }
}
