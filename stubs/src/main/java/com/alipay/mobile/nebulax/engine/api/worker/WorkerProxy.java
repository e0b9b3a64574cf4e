/*
 * Stand-in for the NebulaX kernel API (engines, views, bridges, extension points): the kernel is a
 * framework piece that cannot be had. No kernel extensions are registered here.
 */
package com.alipay.mobile.nebulax.engine.api.worker;

/** An engine's JS worker: its id and the processor that handles what it sends. */
public interface WorkerProxy {

    void init(WorkerProcessor processor);

    String getWorkerId();

    WorkerProcessor getWorkerProcessor();

    void release();
}
