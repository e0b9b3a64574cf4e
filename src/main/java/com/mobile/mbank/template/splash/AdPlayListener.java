/*
 * Callback SplashScreenAd uses to end the splash: on skip, at countdown end, or when no ad is
 * usable.
 */
package com.mobile.mbank.template.splash;

public interface AdPlayListener {
    void closeSplashPlay();
}
