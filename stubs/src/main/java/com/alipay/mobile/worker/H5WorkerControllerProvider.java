/*
 * Stand-in for the container's web-worker module (a framework piece that cannot be had): the worker
 * types its controllers are written against. No worker is started here.
 */
package com.alipay.mobile.worker;

/** Handles what one worker sends. */
public abstract class H5WorkerControllerProvider {

    protected final H5Worker h5Worker;

    public H5WorkerControllerProvider(H5Worker worker) {
        this.h5Worker = worker;
    }

    public abstract boolean handleMsgFromWorker(String msg);
}
