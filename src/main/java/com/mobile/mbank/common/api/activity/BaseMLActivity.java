/*
 * Minimal FragmentActivity base that only localizes. attachBaseContext wraps the context through
 * MultiLanguageUtil and records the configuration, and applyOverrideConfiguration keeps just the
 * override's uiMode.
 */
package com.mobile.mbank.common.api.activity;

import android.content.Context;
import android.content.res.Configuration;

import androidx.fragment.app.FragmentActivity;

import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;

public class BaseMLActivity extends FragmentActivity {

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {

        if (overrideConfiguration != null) {

            // Read before setTo overwrites the configuration with the base context's values, so
            // only the requested uiMode survives.
            int uiMode = overrideConfiguration.uiMode;

            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());

            overrideConfiguration.uiMode = uiMode;

        }

        super.applyOverrideConfiguration(overrideConfiguration);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
        MultiLanguageUtil.getInstance().setConfiguration(newBase);
    }
}
