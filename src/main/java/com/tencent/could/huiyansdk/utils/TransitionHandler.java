/*
 * Handler on a given looper that ends a transition: on message code 1 it resumes the SDK through
 * the common util API and then, if a callback was given, calls onEndTransition; other codes are
 * ignored.
 */
package com.tencent.could.huiyansdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.could.huiyansdk.api.HuiYanCommonUtilApi;
import com.tencent.could.huiyansdk.api.HuiYanSdkEventCallBack;

public class TransitionHandler extends Handler {
    public final HuiYanSdkEventCallBack callback;

    public TransitionHandler(TransitionHelper lifecycleOwner, Looper looper, HuiYanSdkEventCallBack callback) {
        super(looper);
        this.callback = callback;
    }
    @Override
    public void handleMessage(Message message) {
        if(message.what == 1) {
            HuiYanCommonUtilApi.getInstance().doResume();
            if(callback != null) {
                callback.onEndTransition();
            }
        }
    }

}
