/*
 * Stand-in for the H5 container ("Nebula") core, a framework piece that cannot be had: a page on Android's
 * WebView with a JS bridge that hands each call to the plugins registered through MPNebula.registerH5Plugin.
 */
package com.alipay.mobile.nebulacore.web;

/** Told when a resource stream of a page opens or fails. */
public interface H5InputListener {

    void onInputOpen(H5InputStream stream);

    void onInputException();
}
