/*
 * Stand-in for the framework host's Application in its bundle (Quinox) form. This app starts with
 * the Quinox-less host, so no LauncherApplication is ever created and getInstance() is null.
 */
package com.alipay.mobile.quinox;

import android.app.Application;
import android.content.res.Resources;

public class LauncherApplication extends Application {
    public static LauncherApplication getInstance() {
        return null;
    }

    /** The resources before bundle resources were added: this host adds none. */
    public Resources getOldResources() {
        return getResources();
    }

    /** Nothing to set up: this host adds no bundle resources. */
    public void setupResources(boolean force) {
    }
}
