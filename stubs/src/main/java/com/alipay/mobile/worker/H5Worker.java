/*
 * Stand-in for the container's web-worker module (a framework piece that cannot be had): the worker
 * types its controllers are written against. No worker is started here.
 */
package com.alipay.mobile.worker;

/** A JS worker of a page. */
public interface H5Worker {

    void onAlipayJSBridgeReady();

    void sendMessageToWorker(String eventId, String action, String message);
}
