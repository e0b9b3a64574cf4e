/*
 * Marks moments in WebView start-up with elapsed-realtime timestamps. Each event keeps only its
 * earliest stamp. The four static events are shared instances, so stubbing one anywhere is visible
 * to every Reporter. Reporter collects those shared events plus a fresh event per stub call. It
 * remembers the first one it stubbed so it can compare that time with the shared init-after stamp.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell.util;

import android.os.SystemClock;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.StringTable;

import java.util.ArrayList;

/**
 * mywebview java 层打点
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class MYWebEvent {

    /**
     * Shared singletons: every reference to these constants, including those held by each
     * Reporter, sees the same timestamp.
     */
    public static final MYWebEvent MYWEBVIEW_INIT_BEFORE = new MYWebEvent(StringTable.get(67664));

    public static final MYWebEvent MYWEBVIEW_INIT_AFTER = new MYWebEvent(StringTable.get(67665));

    public static final MYWebEvent MYWEBVIEW_WAIT_UI_BEFORE = new MYWebEvent(StringTable.get(67666));
    
    public static final MYWebEvent MYWEBVIEW_WAIT_UI_AFTER = new MYWebEvent(StringTable.get(67667));

    private final String mCategory;

    /**
     * Zero means "not stubbed yet". Volatile makes a stamp written on one thread visible on
     * others, although the check-then-set in stub is not atomic.
     */
    private volatile long mTimestamp;

    public MYWebEvent(String category) {
        mCategory = category;
        mTimestamp = 0;
    }

    /**
     * 打入时间戳
     * @return 当前
     */
    public MYWebEvent stub() {
        // Elapsed time since boot, unaffected by wall-clock changes.
        long elapse = SystemClock.elapsedRealtime();
        // Keeps the earliest value. For example, stubbing at 1000 and then at 1500 leaves 1000; a
        // stored value later than the current time is replaced.
        if (mTimestamp == 0 || mTimestamp > elapse) {
            mTimestamp = elapse;
        }
        return this;
    }

    /**
     * 获取事件类型
     *
     * @return 事件类型
     */
    public String category() {
        return mCategory;
    }

    /**
     * 获取时间戳
     *
     * @return 时间戳
     */
    public long timestamp() {
        return mTimestamp;
    }

    /**
     * 时间辅助类
     *
     */
    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    public static class Reporter {
        private ArrayList<MYWebEvent> mArrays;
        
        /**
         * The first event created by stub(String), or null until stub is called.
         */
        private MYWebEvent mStart;

        public Reporter() {
            mArrays = new ArrayList<MYWebEvent>();
            mArrays.add(MYWEBVIEW_INIT_BEFORE);
            mArrays.add(MYWEBVIEW_INIT_AFTER);
            mArrays.add(MYWEBVIEW_WAIT_UI_BEFORE);
            mArrays.add(MYWEBVIEW_WAIT_UI_AFTER);
        }

        /**
         * 打入时间戳
         *
         * @param category 事件类型
         * @return 当前
         */
        public Reporter stub(String category) {
            // Always creates a new event, so repeating a category adds a separate entry rather
            // than reusing one.
            MYWebEvent event = new MYWebEvent(category).stub();
            if (mStart == null) {
                mStart = event;
            }
            mArrays.add(event);
            return this;
        }

                /**
                 * 是否等待生效
                 */
                public boolean hasWaitForInit() {                         
                        // If init-after was never stubbed its timestamp is 0, which no start stamp
                        // is below, so the result is false. Example: start stamped at 500 and
                        // init-after at 800 gives true.
                        return mStart != null && mStart.timestamp() < MYWEBVIEW_INIT_AFTER.timestamp();
                }
    }
}
