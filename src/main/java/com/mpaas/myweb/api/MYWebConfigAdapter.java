package com.mpaas.myweb.api;

import com.alipay.mywebview.sdk.setup.MYWebViewSetupSettings;

import java.util.HashMap;

/**
 * Lets the app change the MYWeb kernel's command-line switches before they are applied
 * (MYWebInitConfig.sConfigAdapter; none is set by default).
 */
public interface MYWebConfigAdapter {

    void configCommandLineSwitch(MYWebViewSetupSettings settings, HashMap<String, String> switches);
}
