/*
 * Stand-in for the framework host's start-up guard: it marks a start as pending until the app has
 * come up; a start that finds the mark of the one before still set followed a crash at start-up.
 */
package com.alipay.mobile.quinox.startup;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.quinox.utils.ContextHolder;

public class StartupSafeguard {
    private static final String PREFS = "quinox_startup_safeguard";
    private static StartupSafeguard sInstance;
    private final boolean mStartupCrash;
    private final SharedPreferences mPrefs;

    private StartupSafeguard(Context context) {
        mPrefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mStartupCrash = mPrefs != null && (mPrefs.getBoolean("startup", false) || mPrefs.getBoolean("prepare", false));
    }

    public static synchronized StartupSafeguard getInstance() {
        if (sInstance == null) sInstance = new StartupSafeguard(ContextHolder.getContext());
        return sInstance;
    }

    /** Whether the start before this one did not come up. */
    public boolean isStartupCrash() {
        return mStartupCrash;
    }

    public void setStartupPending(boolean pending) {
        if (mPrefs != null) mPrefs.edit().putBoolean("startup", pending).apply();
    }

    public void setInternalPreparePending(boolean pending) {
        if (mPrefs != null) mPrefs.edit().putBoolean("prepare", pending).apply();
    }
}
