/*
 * One-shot timeout on a lazily created shared instance. startOverTime cancels any pending timer
 * and schedules a task that, after exeedTime seconds, calls exceedResult on the registered
 * callback unless stopOverTimer ran first. Unlike the first-state timer, stopOverTimer keeps the
 * callback, so a later start reports to the same listener without registering again.
 */
package com.vellalor.ocr.util;

import com.vellalor.ocr.manager.DSLTimerTaskCallBack;

import java.util.Timer;
import java.util.TimerTask;

public class DSLTimerTask {
    private static DSLTimerTask dSLTimerTask;
    Timer timer ;
    TimerTask timerTask;
    /**
     * Set by stopOverTimer and cleared at each start; run checks it, on top of the cancel calls,
     * before calling back.
     */
    private boolean timerCancelFlag = false;
    private DSLTimerTaskCallBack dSLTimerTaskCallBack;

    private long exeedTime =  30;

    public static DSLTimerTask getInstance() {
        if (dSLTimerTask == null) {
            synchronized (DSLTimerTask.class) {
                if (dSLTimerTask == null) {
                    dSLTimerTask = new DSLTimerTask();
                }
            }
        }
        return dSLTimerTask;
    }


    public void startOverTime() {

        // Clears an earlier stop so this timer may fire.
        timerCancelFlag = false;

        try {
            // Cancels the previous timer and task first, so at most one timeout from this instance
            // is pending after a restart.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            final Timer ownTimer = new Timer();
            timer = ownTimer;
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if(!timerCancelFlag && dSLTimerTaskCallBack!=null){
                        dSLTimerTaskCallBack.exceedResult();
                    }
                    // Ends its Timer's thread before the reference is dropped.
                    ownTimer.cancel();
                    timer = null;
                    timerTask = null;
                }
            };
            // The delay is exeedTime * 1000 ms: the default 30 gives 30000 ms, and
            // setOverTimes(10) before a start gives 10000 ms.
            timer.schedule(timerTask, exeedTime * 1000);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void stopOverTimer() {
        timerCancelFlag = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void addDSLTimerTaskCallBack(DSLTimerTaskCallBack dSLTimerTaskCallBack) {
        // Replaces any earlier listener. Passing null leaves timers running, but they stay silent
        // when they fire.
        this.dSLTimerTaskCallBack = dSLTimerTaskCallBack;
    }

    public void setOverTimes(long times){
        this.exeedTime = times;
    }
}
