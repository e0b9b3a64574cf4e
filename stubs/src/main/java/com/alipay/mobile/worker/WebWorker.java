/*
 * Stand-in for the container's web-worker module (a framework piece that cannot be had): the worker
 * types its controllers are written against. No worker is started here.
 */
package com.alipay.mobile.worker;

/** A worker running in a web view; its bridge calls carry its own token. */
public interface WebWorker extends H5Worker {

    String getBridgeToken();
}
