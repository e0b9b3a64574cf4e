package com.tencent.ocr.sdk.holder;

import android.content.Context;

import org.json.JSONObject;

/**
 * The recognition framework's settings: the text of the licence file the SDK config names
 * (authConfig.licenseData, null when there is none) and the framework's base config (empty: the
 * framework's own config ships with its engine, which is not here).
 */
public class FrameworkConfigHolder {
    public final AuthConfig authConfig = new AuthConfig();

    public static class AuthConfig {
        public String licenseData;
    }

    public JSONObject load(Context context, String licenseFile) {
        if (licenseFile != null) {
            try {
                authConfig.licenseData = new AssetTextReader().readAsset(context, licenseFile);
            } catch (RuntimeException e) {
                authConfig.licenseData = null;
            }
        }
        return new JSONObject();
    }
}
