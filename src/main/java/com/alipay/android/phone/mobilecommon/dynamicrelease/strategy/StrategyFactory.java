package com.alipay.android.phone.mobilecommon.dynamicrelease.strategy;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * How downloads of released resources behave. No strategy is pushed to this app, so the defaults
 * stand: no spacing between downloads, a daily limit of three tries per file, diffs up to 10 MB,
 * any network.
 */
public class StrategyFactory {
    private static final int MAX_RETRY = 3;
    private static final int MAX_DIFF_SIZE = 10 * 1024 * 1024;
    private static StrategyFactory sInstance;

    public static synchronized StrategyFactory getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StrategyFactory();
        }
        return sInstance;
    }

    /** Seconds between the downloads of one request (by start timing). */
    public long getDownloadDelay(int when) {
        return 0;
    }

    /** Tries a day per file (by start timing); 0 or less: no limit. */
    public int getMaxRetry(int when) {
        return MAX_RETRY;
    }

    /** The largest diff, in bytes, fetched instead of the full file. */
    public int getMaxDiffSize() {
        return MAX_DIFF_SIZE;
    }

    /** Whether files limited to Wi-Fi are fetched over Wi-Fi only. */
    public boolean getSetOnlyWifiRequest() {
        return false;
    }

    /** The tag that groups the coverage reports: the signed-in user. */
    public String getUserTag() {
        return LoggerFactory.getLogContext().getUserId();
    }
}
