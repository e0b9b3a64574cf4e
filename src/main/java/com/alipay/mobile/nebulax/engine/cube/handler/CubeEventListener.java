/*
 * Receives events raised by the Cube engine and forwards each one to the event tracker as a
 * behavior event. The event is attached to the node that CubeEngineUtils resolves from the app and
 * page ids carried in the extra map.
 */
package com.alipay.mobile.nebulax.engine.cube.handler;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.cube.util.CubeEngineUtils;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.Event;
import com.alipay.mobile.nebulax.kernel.track.EventAttr;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.antfin.cube.platform.handler.ICKEventListener;

import app.scanner.M;

import java.util.Map;

public class CubeEventListener implements ICKEventListener {

    private static final String logTag = NXLogger.makeLogTag(CubeEventListener.class);

    @Override
    public void event(String event, String param, String message, Map<String, Object> ext) {
        NXLogger.d(logTag, M.b(101539) + event + M.b(101540) + param + M.b(101541) + message + M.b(101542) + ext);

        String pageId = null;
        String appId = null;
        // When ext is null, both ids stay null and resolveNode is still called. Any non-String
        // value under either key is turned into text with toString.
        if (ext != null) {
            Object value;
            value = ext.get(M.b(101543));
            appId = (null == value ? null : value.toString());
            
            value = ext.get(M.b(101544));
            pageId = (null == value ? null : value.toString());
        }

        Node node = CubeEngineUtils.resolveNode(appId, pageId);
        NXLogger.d(logTag, M.b(101545) + node);

        Event.Behavior behavior = new Event.Behavior(M.b(101546));
        // The engine's event name becomes the behavior type and param becomes its param. message
        // is stored as an attribute, so nothing from ext except the two ids reaches the tracker.
        behavior.setType(event).setParam(param).putAttr(EventAttr.Key_message, message);

        NXProxy.get(EventTracker.class).event(node, behavior);
    }

}
