package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records that newly installed bundles need the app restarted, with the bundles concerned. While
 * paused, no restart is marked. This app leaves the restart to the user: nothing here ends the
 * process.
 */
public class KillProcess {
    private static final String PREFS = "dynamic_release_kill_process";
    private static final String KEY_NEED_RESTART = "need_restart";
    private static final String KEY_FLAG = "kill_flag";
    private static KillProcess sInstance;

    private final SharedPreferences mPrefs;
    private boolean mPaused;

    private KillProcess(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized KillProcess getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new KillProcess(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return sInstance;
    }

    public static void setNeedRestart(Context context, boolean needRestart) {
        getInstance(context).mPrefs.edit().putBoolean(KEY_NEED_RESTART, needRestart).apply();
    }

    /** Notes a bundle (id and version) the restart is for. */
    public void addParams(String resId, String resVersion) {
        mPrefs.edit().putString("bundle_" + resId, resVersion).apply();
    }

    public synchronized void pauseKillProcess() {
        mPaused = true;
    }

    public synchronized void resumeKillProcess() {
        mPaused = false;
    }

    /** Marks the restart when one is needed and marking is not paused. */
    public synchronized void markKillProcessFlag() {
        if (!mPaused && mPrefs.getBoolean(KEY_NEED_RESTART, false)) {
            mPrefs.edit().putBoolean(KEY_FLAG, true).apply();
        }
    }

    public void clearKillProcessFlag(Context context) {
        mPrefs.edit().clear().apply();
    }
}
