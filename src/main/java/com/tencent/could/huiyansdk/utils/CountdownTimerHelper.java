/*
 * Runs one shared countdown that reports whole seconds left to a listener each second and, at
 * zero, picks an error code and asks the listener's fragment to show an error or exit.
 * startCountdown cancels any running timer first, so only one timer is active at a time. callback
 * must be set before ticks arrive, and it must be a CountDownUpdater, because both timer callbacks
 * cast it. Setting cancelled silences the callbacks without stopping the timer.
 */
package com.tencent.could.huiyansdk.utils;

import android.os.CountDownTimer;

import com.tencent.could.huiyansdk.api.HuiYanSdkImp;
import com.tencent.could.huiyansdk.callback.CountDownListener;
import com.tencent.could.huiyansdk.common.SdkRuntimeState;
import com.tencent.could.huiyansdk.entity.HuiYanSdkConfig;
import com.tencent.could.huiyansdk.fragments.AuthingFragment;
import com.tencent.could.huiyansdk.fragments.CountDownUpdater;
import com.tencent.could.huiyansdk.manager.LogManager;

import app.scanner.StringTable;

public class CountdownTimerHelper {
    public CountDownTimer timer;
    public CountDownListener callback;
    public long endTime;
    /**
     * Code passed to showErrorDialogOrExit when the SDK config enables its own timeout handling;
     * it is -1 until assigned.
     */
    public int timeoutType = -1;
    public boolean cancelled = false;

    // 静态内部类实现单例模式
    public static final class InstanceHolder {
        public static final CountdownTimerHelper INSTANCE = new CountdownTimerHelper();
    }



    /**
     * 启动倒计时。
     * @param timeMillis 倒计时时长，单位：毫秒。
     */
    public void startCountdown(long timeMillis) {
        LogManager.InstanceHolder.INSTANCE.log(1,
                StringTable.b(77433),
                StringTable.b(77432) + timeMillis, true);

        // 取消已有的倒计时
        if(timer != null) {
            timer.cancel();
        }
        // endTime holds the requested duration, not a clock time. Clearing cancelled re-enables
        // callbacks that were silenced for an earlier run.
        endTime = timeMillis;
        cancelled = false;

        // One millisecond is taken off positive durations so the seconds shown on a tick near the
        // start truncate down: 10000 becomes 9999, which gives 9 rather than 10.
        long finalMillis = (timeMillis > 0) ? (timeMillis - 1) : timeMillis;
        timer = new CountDownTimer(finalMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 每秒更新UI
                LogManager.InstanceHolder.INSTANCE.log(1,
                        StringTable.b(114034),
                        StringTable.b(114033) + millisUntilFinished, true);
                int secondsRemaining = (int)(millisUntilFinished / 1000);

                if(callback != null && !cancelled) {
                    ((CountDownUpdater) callback).onCountDown(secondsRemaining);
                }
            }

            @Override
            public void onFinish() {
                // 倒计时结束时执行的操作
                if(callback != null && !cancelled) {
                    CountDownUpdater updater = (CountDownUpdater) callback;
                    HuiYanSdkConfig sdkConfig = HuiYanSdkImp.getInstance().getSdkConfig();
                    if (sdkConfig != null && sdkConfig.isUseYouTuTimeOut()) {
                        updater.fragment.showErrorDialogOrExit(timeoutType);
                    } else {
                        AuthingFragment fragment = updater.fragment;
                        // Without the config's own timeout, the code is 2 when the long check is
                        // on and no action has started, otherwise 1 if a face was detected,
                        // otherwise 0.
                        if (sdkConfig != null && sdkConfig.isOpenLongCheck() && !fragment.actionStarted) {
                            fragment.showErrorDialogOrExit(2);
                        } else if (SdkRuntimeState.InstanceHolder.INSTANCE.isFaceDetected) {
                            fragment.showErrorDialogOrExit(1);
                        } else {
                            fragment.showErrorDialogOrExit(0);
                        }
                    }
                }
            }
        };
        timer.start();
    }


}
