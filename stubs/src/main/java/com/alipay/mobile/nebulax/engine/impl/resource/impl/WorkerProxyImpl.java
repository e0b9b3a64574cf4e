/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.impl.resource.impl;

import com.alipay.mobile.nebulax.engine.api.worker.WorkerProcessor;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;

import java.util.concurrent.atomic.AtomicInteger;

/** An engine's worker: a new id for each, and the processor it was given. */
public class WorkerProxyImpl implements WorkerProxy {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final String workerId = String.valueOf(NEXT_ID.incrementAndGet());
    private WorkerProcessor processor;

    @Override
    public void init(WorkerProcessor processor) {
        this.processor = processor;
    }

    @Override
    public String getWorkerId() {
        return workerId;
    }

    @Override
    public WorkerProcessor getWorkerProcessor() {
        return processor;
    }

    @Override
    public void release() {
        if (processor != null) {
            processor.release();
            processor = null;
        }
    }
}
