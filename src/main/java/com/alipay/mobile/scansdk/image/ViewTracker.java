/*
 * Entry points for recording a view interaction: trackView and trackViewWithFlag each send a fixed
 * click type from StringTable to trackEvent, with no extra values.
 */
package com.alipay.mobile.scansdk.image;

import android.view.View;

import app.scanner.StringTable;

import java.util.Map;

public class ViewTracker {
    private static final String TAG = null;

    static {
        StringTable.register(ViewTracker.class, 2593);
    }

    public static void trackViewWithFlag(View view, boolean useOrigin) {
        trackEvent(StringTable.get(42246), view, useOrigin, null);
    }

    public static void trackView(View view) {
        track(StringTable.get(42245), view);
    }

    /**
     * Follows the same path as trackViewWithFlag but always passes useOrigin as false.
     */
    private static void track(String clickType, View view) {
        trackEvent(clickType, view, false, null);
    }

    private static void trackEvent(final String clickType, final View view, final boolean useOrigin, final Map<String, String> extValues) {
    }

    /**
     * Holds the click type, view, flag and extra values together, so one tracking call can be
     * handed off as a Runnable.
     */
    private static class TrackTask implements Runnable {
        private String clickType;
        private boolean useOrigin;
        private View view;
        private Map<String, String> extValues;

        public TrackTask(String clickType, View view, boolean useOrigin, Map<String, String> extValues) {
            this.clickType = clickType;
            this.view = view;
            this.useOrigin = useOrigin;
            this.extValues = extValues;
        }

        @Override
        public void run() {
        }
    }
}
