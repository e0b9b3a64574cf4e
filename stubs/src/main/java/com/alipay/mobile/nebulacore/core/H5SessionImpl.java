/*
 * Stand-in for the H5 container ("Nebula") core, a framework piece that cannot be had: a page on Android's
 * WebView with a JS bridge that hands each call to the plugins registered through MPNebula.registerH5Plugin.
 */
package com.alipay.mobile.nebulacore.core;

import android.app.Activity;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class H5SessionImpl implements H5Session {

    private static int nextId;

    private final String id;
    private final Activity activity;
    private final Stack<H5Page> pages = new Stack<>();
    private final Map<String, String> data = new HashMap<>();

    public H5SessionImpl(Activity activity) {
        synchronized (H5SessionImpl.class) {
            this.id = "session_" + (++nextId);
        }
        this.activity = activity;
    }

    @Override
    public boolean exitSession() {
        while (!pages.isEmpty()) {
            pages.peek().exitPage();
        }
        return true;
    }

    @Override
    public Map<String, String> getData() {
        return data;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Stack<H5Page> getPages() {
        return pages;
    }

    @Override
    public H5Page getTopPage() {
        return pages.isEmpty() ? null : pages.peek();
    }

    /** No offline packages are installed here, so no session has package content. */
    @Override
    public H5ContentProvider getWebProvider() {
        return null;
    }

    Activity getActivity() {
        return activity;
    }
}
