/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk;

/** The kernel's answer to a page's HTTP authentication request. */
public interface HttpAuthHandler {

    void proceed(String username, String password);

    void cancel();

    boolean useHttpAuthUsernamePassword();
}
