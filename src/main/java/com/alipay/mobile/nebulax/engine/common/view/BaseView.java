/*
 * Abstract base for engine views: it holds the engine, activity, node and init parameters given at
 * construction and returns them through the NXView getters. dispatchEvent checks an event name
 * against a fixed static set. For a name in the set, it sends the event to the EventPoint
 * extensions on the node and reduces their results to one boolean.
 */
package com.alipay.mobile.nebulax.engine.common.view;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.extensions.event.EventPoint;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.common.AbstractEngineProxy;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.extension.resolver.ResultResolver;
import com.alipay.mobile.nebulax.kernel.node.Node;

import app.scanner.M;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseView implements NXView {
    protected AbstractEngineProxy engine;
    protected Activity activity;
    protected Node node;
    protected InitParams initParams;
    /**
     * Shared by all instances and filled once when the class loads. dispatchEvent turns away any
     * name that is not in it.
     */
    private static Set<String> eventNames = new HashSet<>();
    static {
        eventNames.add(M.b(25061));
        eventNames.add(M.b(25062));
        eventNames.add(M.b(25063));
        eventNames.add(M.b(25064));
        eventNames.add(M.b(25065));
        eventNames.add(M.b(25066));
        eventNames.add(M.b(25067));
        eventNames.add(M.b(25068));
        eventNames.add(M.b(25069));
        eventNames.add(M.b(25070));
    }


    public BaseView(AbstractEngineProxy engine, Activity activity, Node node, InitParams initParams) {
        this.engine = engine;
        this.activity = activity;
        this.node = node;
        this.initParams = initParams;
    }

    /**
     * Returns false without reaching any extension when the name is not in the set. Otherwise the
     * resolver folds the extensions' result list into TRUE if any entry is a Boolean true. For
     * example, [null, false, true] gives TRUE, while a null list or an all-false list gives FALSE.
     */
    protected boolean dispatchEvent(String event, JSONObject params) {
        if (!eventNames.contains(event)) {
            return false;
        }
        return ExtensionPoint.as(EventPoint.class).node(node).resolve(new ResultResolver() {
            @Override
            public Object resolve(List sendResult) {
                if (sendResult == null) {
                    return Boolean.FALSE;
                }
                for (Object result : sendResult) {
                    if (result instanceof Boolean && (Boolean) result) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            }
        }).create().sendEvent(event, params);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
    @Override
    public String getAppId() {
        // The app id comes from the engine, not from this view.
        return engine.getAppId();
    }
    @Override
    public Node getNode() {
        return node;
    }
    @Override
    public EngineProxy getProxy() {
        return engine;
    }
    @Override
    public Bundle getStartParams() {
        // Reads initParams directly, so it must not be null here.
        return initParams.startParams;
    }
}
