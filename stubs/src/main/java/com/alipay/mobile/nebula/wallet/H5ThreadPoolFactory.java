/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.wallet;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/** Thread names and overflow rule of the container's pools. */
public class H5ThreadPoolFactory {

    public static class H5SingleThreadFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        public H5SingleThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, name + "-" + count.incrementAndGet());
        }
    }

    /** A full pool drops its oldest waiting task. */
    public static class DiscardOldestPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {
    }
}
