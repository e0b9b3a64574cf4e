package com.tencent.could.huiyansdk.utils;

import android.os.HandlerThread;
import android.widget.TextView;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Queues the extra tips of the check page and shows them one after another on tipView, through
 * its own handler thread.
 */
public class TipHelper {
    public final ConcurrentLinkedQueue<String> pendingTips = new ConcurrentLinkedQueue<>();
    public TextView tipView;
    public HandlerThread mHandlerThread;
    public TipHandler mHandler;

    public void startPolling() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(1);
        }
    }

    public void showTip(String tip) {
        pendingTips.add(tip);
        startPolling();
    }
}
