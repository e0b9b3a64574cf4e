package com.alipay.mobile.monitor.track;

import app.scanner.StringTable;

import java.util.Map;

/**
 * Spm Track config.
 */
public interface SpmTrackConfig {
    /**
     * Both tag ids are 0, so they cannot be told apart by value.
     */
    int TAG_ID_SPM = 0;
    int TAG_ID_SCM = 0;
    /** Sets up the string table for this interface when it is loaded. */
    boolean begin$ = begin$();

    /**
     * Called from the begin$ initializer; its true result only gives that field a value.
     */
    static boolean begin$() {
        StringTable.init(SpmTrackConfig.class, 1797);
        return true;
    }

    Map<String, String> getScm();

    String getSpmId();
}
