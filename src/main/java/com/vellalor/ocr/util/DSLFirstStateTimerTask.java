/*
 * One-shot timeout on a lazily created shared instance. startOverTime replaces any pending timer
 * with a new one that, after exeedTime seconds, calls overTimeResult on the registered callback
 * unless stopOverTimer ran first. stopOverTimer also drops the callback, so
 * addDSLFirstStateTimerTaskCallBack must be called again before the next start for that timer to
 * report anything.
 */
package com.vellalor.ocr.util;

import com.vellalor.ocr.manager.DSLFirstStateTimerTaskCallBack;

import java.util.Timer;
import java.util.TimerTask;

public class DSLFirstStateTimerTask {

  private static DSLFirstStateTimerTask dSLTimerTask;
  Timer timer ;
  TimerTask timerTask;
  /**
   * Set by stopOverTimer and cleared by startOverTime; run checks it, on top of the cancel calls,
   * before calling back.
   */
  private boolean timerCancelFlag = false;
  private DSLFirstStateTimerTaskCallBack dSLFirstStateTimerTaskCallBack;

  private long exeedTime =  30;

  public static DSLFirstStateTimerTask getInstance() {
    if (dSLTimerTask == null) {
      synchronized (DSLFirstStateTimerTask.class) {
        if (dSLTimerTask == null) {
          dSLTimerTask = new DSLFirstStateTimerTask();
        }
      }
    }
    return dSLTimerTask;
  }


  public void startOverTime() {

    // Clears an earlier stop so the new timer can fire.
    timerCancelFlag = false;

    try {
      // Cancels the previous timer and task first, so at most one timeout from this instance is
      // pending after a restart.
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
          if(!timerCancelFlag && dSLFirstStateTimerTaskCallBack!=null){
            dSLFirstStateTimerTaskCallBack.overTimeResult();
          }
          // Runs on the Timer's own thread. It ends its Timer's thread and clears the references so
          // the next start has nothing to cancel.
          ownTimer.cancel();
          timer = null;
          timerTask = null;
        }
      };
      // Seconds are converted to milliseconds: the default 30 gives a delay of 30000 ms.
      // setOverTimes only affects timers started after it.
      timer.schedule(timerTask, exeedTime * 1000);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public void stopOverTimer() {
    dSLFirstStateTimerTaskCallBack = null;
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

  public void addDSLFirstStateTimerTaskCallBack(DSLFirstStateTimerTaskCallBack dSLFirstStateTimerTaskCallBack) {
    this.dSLFirstStateTimerTaskCallBack = dSLFirstStateTimerTaskCallBack;
  }

  public void setOverTimes(long times){
    this.exeedTime = times;
  }
}
