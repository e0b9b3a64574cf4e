/*
 * Fetches a status code from the native bridge once, caches it, and reports the fetch time and
 * code through SwitchReporter. Success and EdgeException failure are reported under separate
 * category/action pairs. Later init calls return the cached code without calling native code, and
 * release does nothing.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public final class StatusCodeFetcher implements StatusModule {

	 private static final Object lock = new Object();

    /**
     * Volatile so the unlocked fast-path read sees a finished load. It is written only after
     * statusCode and the report are complete.
     */
    private volatile boolean loaded = false;
    private int statusCode = 0;

    @Override
    public final int init() {
        if (this.loaded) {
            return this.statusCode;
        }
        synchronized (lock) 
        { 
        	// The second check inside the lock lets a thread that waited behind the first loader
        	// return the cached code instead of fetching again.
        	if (this.loaded) return this.statusCode;

            long startTime = System.currentTimeMillis();
            boolean failed = false;
            try {
                this.statusCode = (Integer)EdgeNativeBridge.scpInvokeEvent(738741377);
            } catch (EdgeException e) {
                e.printStackTrace();
                this.statusCode = e.getErrorCode();
                failed = true;
            } catch (Throwable t) {
                final Map<String, String> params = new HashMap<String, String>();
                params.put(StringTable.get(11537), String.valueOf(System.currentTimeMillis() - startTime));
                params.put(StringTable.get(11538), String.valueOf(this.statusCode));
                SwitchReporter.report(StringTable.get(11539), StringTable.get(11540), params);
                throw t;
            }

            final Map<String, String> params = new HashMap<String, String>();
            String category;
            String action;
            if (failed) {
                params.put(StringTable.get(11533), String.valueOf(System.currentTimeMillis() - startTime));
                params.put(StringTable.get(11534), String.valueOf(this.statusCode));
                category = StringTable.get(11535);
                action = StringTable.get(11536);
            } else {
                params.put(StringTable.get(11529), String.valueOf(System.currentTimeMillis() - startTime));
                params.put(StringTable.get(11530), String.valueOf(this.statusCode));
                category = StringTable.get(11531);
                action = StringTable.get(11532);
            }
            SwitchReporter.report(category, action, params);
            this.loaded = true;
        }
        return this.statusCode;
    }

    @Override
    public final void release() {
    }
}
