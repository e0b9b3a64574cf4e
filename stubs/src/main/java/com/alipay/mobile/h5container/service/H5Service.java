/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.h5container.service;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.provider.H5ProviderManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/** The container's service: open sessions (one per container activity), the top page, the providers. */
public class H5Service {

    private final Stack<H5Session> sessions = new Stack<>();
    private final H5ProviderManager providerManager = new H5ProviderManager();
    private final Map<String, String> sharedData = new HashMap<>();

    public H5ProviderManager getProviderManager() {
        return providerManager;
    }

    public Stack<H5Session> getSessions() {
        return sessions;
    }

    public H5Session getTopSession() {
        synchronized (sessions) {
            return sessions.isEmpty() ? null : sessions.peek();
        }
    }

    public H5Page getTopH5Page() {
        H5Session session = getTopSession();
        return session == null ? null : session.getTopPage();
    }

    public void addSession(H5Session session) {
        synchronized (sessions) {
            sessions.push(session);
        }
    }

    public void removeSession(H5Session session) {
        synchronized (sessions) {
            sessions.remove(session);
        }
    }

    /** Plugins are kept by MPNebula and handed to each page as it opens: nothing more to set up. */
    public void initServicePlugin() {
    }

    /** Data the app shares with every page of the container. */
    public void setSharedData(String key, String value) {
        synchronized (sharedData) {
            sharedData.put(key, value);
        }
    }
}
