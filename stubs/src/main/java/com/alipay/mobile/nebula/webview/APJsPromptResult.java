/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.webview;

/** The answer to a page's prompt dialog: the text confirmed is what the page gets back. */
public interface APJsPromptResult {

    void confirm(String result);

    void cancel();
}
