/*
 * Puts a native feature behind a one-time initialization. init first asks the native bridge
 * whether the feature is available, then runs a native check whose timing and result are reported
 * through SwitchReporter. The instance is marked initialized only when that check returns zero. A
 * static lock serializes initialization across instances, and release asks the native side to tear
 * down.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public final class NativeBufferGuard implements GuardModule {

    private boolean initialized = false;
    private long maxSize = 0x100000L;

    /**
     * Returns 0 on success or when already initialized, and 2 when the native side reports the
     * feature unavailable. Otherwise it returns the EdgeException code or the nonzero check
     * result. A failed init leaves initialized false, so a later call retries.
     */
    @Override
    public final int init() {
        // The flag is read outside the lock and not rechecked inside it, so concurrent first calls
        // each run the native steps in turn.
        if (this.initialized) {
            return 0;
        }
        synchronized (lock) {
            boolean available;
            try {
                boolean avail = (Boolean)EdgeNativeBridge.scpInvokeEvent(804497118);
                available = avail;
            }
            catch (EdgeException e) {
                e.printStackTrace();
                return e.getErrorCode();
            }
            if (!available) {
                return 2;
            }
            final int retval = NativeBufferGuard.checkNative();
            if (retval != 0) {
                return retval;
            }
            this.initialized = true;
            return 0;
        }
    }

    /**
     * Reports the elapsed milliseconds and the result code on every path. An EdgeException's code
     * becomes the return value. Any other throwable is reported with a table marker in place of
     * the code and then rethrown.
     */
    private static int checkNative() {
    	String category = StringTable.get(11465);
    	String memoryCheck = StringTable.get(11466);
    	String device = StringTable.get(11467);
        String notInitialized = StringTable.get(11468);
        String action = StringTable.get(11464);
        String errorCode = StringTable.get(11469);
        long startTime = System.currentTimeMillis();
        int retval;
        
        try {
            retval = (Integer)EdgeNativeBridge.scpInvokeEvent(-365867877);
        } catch (EdgeException e) {
            retval = e.getErrorCode();
        } catch (Throwable t) {
            final Map<String, String> params = new HashMap<String, String>();
            params.put(errorCode, String.valueOf(System.currentTimeMillis() - startTime));
            params.put(notInitialized, StringTable.get(11470));
            params.put(device, memoryCheck);
            SwitchReporter.report(category, action, params);
            throw t;
        }
        
      final Map<String, String> params = new HashMap<String, String>();
  	  params.put(errorCode, String.valueOf(System.currentTimeMillis() - startTime));
  	  params.put(notInitialized, String.valueOf(retval));
  	  params.put(device, memoryCheck);
  	  SwitchReporter.report(category, action, params);
      return retval;
    }

    /**
     * Any EdgeException is printed and swallowed, and initialized is not reset.
     */
    @Override
    public final void release() {
        try {
            EdgeNativeBridge.scpInvokeEvent(-1205199742);
        } catch (EdgeException e) {
            e.printStackTrace();
        }
    }
    
    private static final Object lock;

    static {
        lock = new Object();
    }
}
