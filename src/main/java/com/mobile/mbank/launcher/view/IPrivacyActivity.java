/*
 * A single callback through which the implementing screen is asked to start home.
 */
package com.mobile.mbank.launcher.view;

public interface IPrivacyActivity{
    void startHome();
}
