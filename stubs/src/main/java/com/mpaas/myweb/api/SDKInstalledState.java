/*
 * Stand-in for the mPaaS MYWeb API: an app names its implementation in its manifest meta-data to say
 * whether the web kernel is installed (none is named here).
 */
package com.mpaas.myweb.api;

public interface SDKInstalledState {

    boolean isInstalled();
}
