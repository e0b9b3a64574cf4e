package com.tencent.could.huiyansdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

/**
 * Message 1 takes the queued tips and puts the latest on the tip view.
 */
public class TipHandler extends Handler {
    public final TipHelper tipHelper;

    public TipHandler(TipHelper tipHelper, Looper looper) {
        super(looper);
        this.tipHelper = tipHelper;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what != 1) {
            return;
        }
        String tip = null;
        String next;
        while ((next = tipHelper.pendingTips.poll()) != null) {
            tip = next;
        }
        TextView tipView = tipHelper.tipView;
        if (tip != null && tipView != null) {
            final String shown = tip;
            tipView.post(() -> tipView.setText(shown));
        }
    }
}
