/*
 * Holds the node, context and bridge for one engine instance, and keeps the views it creates on a
 * stack of weak references so that a view dropped elsewhere can still be garbage-collected.
 * Subclasses push views with addView. Lookups by id or for the top view walk that same stack, and
 * destroyViews tears down every live view and empties it. Every access to the stack happens under
 * the lock on this proxy, because iterating a Stack is not covered by its own method-level
 * locking.
 */
package com.alipay.mobile.nebulax.engine.common;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.EngineBridge;
import com.alipay.mobile.nebulax.engine.common.bridge.base.DefaultEngineBridge;
import com.alipay.mobile.nebulax.engine.common.registry.ProxyRegistry;
import com.alipay.mobile.nebulax.kernel.node.Node;

import app.scanner.M;

import java.lang.ref.WeakReference;
import java.util.Stack;

public abstract class AbstractEngineProxy implements EngineProxy {

    protected Node node;
    protected Context appContext;

    /**
     * The newest view is on top. Entries whose view has been collected stay until getTopView pops
     * them off the top or destroyViews clears the stack.
     */
    private Stack<WeakReference<NXView>> viewStack = new Stack<>();

    private EngineBridge engineBridge;

    public AbstractEngineProxy(Context context, Node node) {
        this.appContext = context;
        this.node = node;

        // Each proxy gets its own DefaultEngineBridge, created once here and returned unchanged by
        // getEngineBridge.
        this.engineBridge = new DefaultEngineBridge();
    }

    protected void addView(NXView view) {
        WeakReference<NXView> ref = new WeakReference<NXView>(view);
        synchronized (this) {
            NXLogger.d(M.b(13983), M.b(13984) + ref.get());
            viewStack.add(ref);
        }
    }

    public void removeView(NXView view) {
        synchronized (this) {
            NXLogger.d(M.b(13985), M.b(13986) + view);
            WeakReference<NXView> target = null;
            // Compares by identity and keeps the last match, so if the same view was added twice,
            // only its most recent entry is removed.
            for (WeakReference<NXView> weak : viewStack) {
                if (weak.get() == view) {
                    target = weak;
                }
            }
            if (target != null) {
                viewStack.remove(target);
            }
        }

    }

    @Override
    public NXView getByViewId(String viewId) {
        synchronized (this) {
            // Walks from the bottom of the stack, oldest first, skipping cleared references. The
            // first view whose id equals viewId wins, and a null viewId matches a view whose id is
            // null.
            for (WeakReference<NXView> weak : viewStack) {
                NXView target = weak.get();
                if (target != null) {
                    if (TextUtils.equals(target.getViewId(), viewId)) {
                        return target;
                    }
                }
            }
            return null;
        }
    }

    @Override
    public NXView getTopView() {
        synchronized (this) {
            // Only cleared references at the top are discarded; a cleared one below a live view
            // stays. Returns null once the stack is empty.
            while (!viewStack.isEmpty()) {
                NXView target = viewStack.peek().get();
                if (target != null) {
                    return target;
                } else {
                    // drop the cleared reference and look at the next one
                    viewStack.pop();
                    continue;
                }
            }
            return null;
        }
    }

    protected void destroyViews() {
        synchronized (this) {
            NXLogger.d(M.b(13981), M.b(13982));
            // Views whose internal processor is null are skipped here but are still dropped by the
            // clear below.
            for (WeakReference<NXView> weak : viewStack) {
                NXView target = weak.get();
                if (target != null) {
                    if (target.getInternalProcessor() != null) {
                        target.getInternalProcessor().internalDestroy();
                    }
                }
            }
            viewStack.clear();
        }

    }

    @Override
    public void destroy() {
        // Only removes this proxy from ProxyRegistry; it does not call destroyViews.
        ProxyRegistry.getInstance().unregister(AbstractEngineProxy.this);
    }

    @Override
    public Context getApplication() {
        // Returns the application context of the context given to the constructor, not that
        // context itself.
        return appContext.getApplicationContext();
    }

    @Override
    public EngineBridge getEngineBridge() {
        return engineBridge;
    }

    @Override
    public Node getNode() {
        return this.node;
    }
}
