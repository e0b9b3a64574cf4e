/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk;

/** A server asking for a client certificate. */
public abstract class ClientCertRequest {

    public abstract void cancel();
}
