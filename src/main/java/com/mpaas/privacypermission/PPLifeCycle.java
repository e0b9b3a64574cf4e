/*
 * Tracks the app's activities through Android lifecycle callbacks and gates startup on the user's
 * consent to the privacy terms. It keeps three pieces of state: weak references in a shared static
 * list, a started-activity counter and a status field. When an activity whose class name is in
 * ENTRY_ACTIVITY_NAMES is created and CommonbizPrivacyUtil says the terms must be shown, it waits
 * for PermissionGate's pre-init latch and then shows the privacy prompt. The user's answer
 * releases PermissionGate's permission latch. If the started count falls to 0 while consent is
 * still missing, KillSelfOnBackground ends the app through exitApp, which finishes every tracked
 * activity and calls CleanUtil.
 */
package com.mpaas.privacypermission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.common.logging.api.utils.PrivacyResultCallback;
import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.TraceLogger;

import app.scanner.StringTable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PPLifeCycle implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = null;

    /**
     * The application is in the background.
     * 表示应用退到后台
     */
    static final int STATUS_BACKGROUND = 0;

    /**
     * 初始化中，统一标记 0
     */
    static final int STATUS_STARTUP = 0;

    /**
     * The application is in the foreground.
     * 表示应用处于前台
     */
    static final int STATUS_FOREGROUND = 0;
    /**
     * The list of sets weak reference of the activities.
     * 以弱引用的方式保存activity的列表集合
     */
    private static final List<WeakReference<Activity>> sWeakActivities = new ArrayList<>();
    /**
     * Class names compared with activity.getClass().getName() in onActivityCreated; only a match
     * can start the terms flow for an activity that is not an ActivityResponsable.
     */
    static final HashSet<String> ENTRY_ACTIVITY_NAMES = new HashSet<>(2);

    static {
        // Runs once when the class loads, so the set holds its one entry before any lifecycle
        // callback can read it.
        StringTable.init(PPLifeCycle.class, 3350);
        ENTRY_ACTIVITY_NAMES.add(StringTable.get(10283));
    }

    /**
     * Finishes all the activities tracked by this callback.
     * 退出当前运行下的应用程序所有的activities
     */
    public static void exit() {
        // Locks the same monitor that onActivityCreated and onActivityDestroyed use, so the list
        // cannot change during the loop. Entries whose activity was already collected are skipped,
        // and the list is emptied afterwards in every case.
        synchronized (sWeakActivities) {
            Iterator<WeakReference<Activity>> wr = sWeakActivities.iterator();
            while (wr.hasNext()) {
                WeakReference<Activity> weakReference = wr.next();
                Activity activity = weakReference.get();
                if (activity != null) {
                    TraceLogger.e(StringTable.get(10284), activity + StringTable.get(10285));
                    activity.finish();
                }
            }
            sWeakActivities.clear();
        }
    }

    /**
     * Current application status: 0 startup, 1 background, 2 foreground.
     */
    private int mStatus = STATUS_STARTUP;

    /**
     * Moves the task to the back, pauses half a second, finishes all tracked activities through
     * exit() and then asks CleanUtil to end the process. The Throwable is never thrown; it is only
     * passed to the log call. An interrupt during the sleep is logged and shutdown goes on. If
     * killSelfNoRestart throws, killSelf is not reached, and the error is logged.
     */
    static void exitApp(Activity activity) {
        final String message = StringTable.get(10286);
        final Throwable exception = new Throwable(message);
        final String TAG = StringTable.get(10287);
        TraceLogger.i(TAG, StringTable.get(10288), exception);
        // Passing true moves the whole task even when this activity is not the task's root.
        activity.moveTaskToBack(true);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            android.util.Log.d(TAG, StringTable.get(10289) + e.getMessage());
            Log.e(TAG, message, e);
        }
        exit();
        try {
            CleanUtil.killSelfNoRestart(activity);
            CleanUtil.killSelf();
        } catch (Throwable e) {
            TraceLogger.e(TAG, StringTable.get(10290), e);
        }
    }

    /**
     * Count of activities that are started and not yet stopped. It goes up in onActivityStarted
     * and down in onActivityStopped, and reaching 0 marks the move to the background.
     */
    private int mActiveActivityCount = 0;
    /**
     * Set only when the terms prompt is requested in onActivityCreated. It is used and cleared the
     * first time the count reaches 0, so the consent check runs at most once per prompt.
     */
    private KillSelfOnBackground mKillSelfOnBackground = null;

    /**
     * Shows the prompt at once on the calling thread when the pre-init latch is already at zero.
     * Otherwise a background task waits on the latch and posts the prompt to the UI thread. Only a
     * weak reference to the activity crosses the wait, so a long wait does not keep it alive.
     */
    private void showTermOfServiceDialog(Activity activity) {
        final WeakReference<Activity> weakReference = new WeakReference<Activity>(activity);
        final CountDownLatch preInitCountDownLatch = PermissionGate.getInstance().getPreInitCountDownLatch();
        final String TAG = StringTable.get(10291);
        // The count is read only once. If pre-init finishes between this read and await, await
        // returns at once, so the prompt is still shown.
        final long count = preInitCountDownLatch.getCount();
        if (0 == count) {
            TraceLogger.d(TAG, StringTable.get(10292));
            showTermsOfServiceImpl(activity);
        } else {
            // 需要等待 PreInit 完成，所以用个线程去做这件事情
            // activity 这里用弱引用保存一下，可以释放掉
            TraceLogger.d(TAG, StringTable.get(10293));
            AsyncTaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final String TAG = StringTable.get(51794);
                    try {
                        TraceLogger.i(TAG, StringTable.get(51795));
                        // This blocks the worker thread, not the UI thread. An interrupt falls
                        // into the catch below, and then no prompt is shown.
                        preInitCountDownLatch.await();
                        TraceLogger.i(TAG, StringTable.get(51796));
                        Activity activity = weakReference.get();
                        if (activity != null) {
                            // The prompt is posted to the activity's UI thread. If the activity
                            // has been collected by then, the else branch only logs.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showTermsOfServiceImpl(activity);
                                }
                            });
                        } else {
                            TraceLogger.e(TAG, StringTable.get(51797));
                        }
                    } catch (Throwable e) {
                        TraceLogger.e(TAG, StringTable.get(51798), e);
                    }
                }
            }, StringTable.get(10294));

        }
    }

    /**
     * Clears both StartupSafeguard pending flags and then hands the activity to the registered
     * privacy listener, which reports the user's choice through the callback.
     */
    private void showTermsOfServiceImpl(Activity activity) {
        final String message = StringTable.get(10295) + activity;
        final String TAG = StringTable.get(10296);
        TraceLogger.d(TAG, message);
        // and set the startup flag as not pending
        StartupSafeguard.getInstance().setStartupPending(false);
        StartupSafeguard.getInstance().setInternalPreparePending(false);

        PrivacyUtil.getPrivacyListener().showPrivacy(activity, new PrivacyResultCallback() {
            @Override
            public void onResult(boolean agree) {
                String message = StringTable.get(51821) + agree;
                TraceLogger.d(StringTable.get(51822), message);
                // Counted down before agree is checked, so anything waiting on the permission
                // latch is released on refusal as well as on agreement.
                PermissionGate.getInstance().getPermissionGateCountDownLatch().countDown();
                if (agree) {
                    Intent intent = new Intent(StringTable.get(51823));
                    // setPackage keeps the broadcast inside this app's own package; it is sent
                    // only when the user agrees.
                    intent.setPackage(activity.getPackageName());
                    activity.sendBroadcast(intent);
                }
            }
        });
    }

    /*
     * (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityCreated(android.app.Activity, android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        final String activityName = activity.getClass().getName();
        String message = StringTable.get(10298) + activityName + StringTable.get(10299);
        final String TAG = StringTable.get(10297);
        TraceLogger.d(TAG, message);

        // Every created activity is recorded, whatever its type, so that exit() can finish it
        // later.
        synchronized (sWeakActivities) {
            sWeakActivities.add(new WeakReference<Activity>(activity));
        }

        // ActivityResponsable activities open the permission latch immediately and skip the terms
        // check. The entry-name branch is tried only for activities that do not implement it.
        if (activity instanceof ActivityResponsable) {
            //添加判断。开发者定义的第一个activity直接走默认的逻辑
            final CountDownLatch countDownLatch = PermissionGate.getInstance().getPermissionGateCountDownLatch();
            countDownLatch.countDown();
            TraceLogger.i(StringTable.get(10300), StringTable.get(10301));
        } else if (ENTRY_ACTIVITY_NAMES.contains(activityName)) {
            // 需要显示服务及信息
            if (CommonbizPrivacyUtil.shouldShowTermsOfServiceDialog(activity)) {
                TraceLogger.d(StringTable.get(10302), StringTable.get(10303));
                // The background watcher is created only in this branch, right after the prompt is
                // requested. A later entry activity that takes this branch replaces it.
                showTermOfServiceDialog(activity);
                // 需要在用户拒绝的情况下退出应用
                mKillSelfOnBackground = new KillSelfOnBackground(activity.getApplicationContext());
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityDestroyed(android.app.Activity)
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        final String TAG = StringTable.get(10304);
        String message = StringTable.get(10305) + activity.getClass().getName() + StringTable.get(10306);
        TraceLogger.d(TAG, message);
        //判断sWeakActivities是否存在 当前onActivityDestroyed回调Activity 然后移除掉
        synchronized (sWeakActivities) {
            // One pass removes the destroyed activity and also any entries already collected, so
            // dead references do not pile up. Iterator.remove avoids the
            // ConcurrentModificationException that list.remove would cause inside the loop.
            Iterator<WeakReference<Activity>> iterator = sWeakActivities.iterator();
            while (iterator.hasNext()) {
                WeakReference<Activity> weakReference = iterator.next();
                Activity next = weakReference.get();
                if (next == null || next == activity) {
                    iterator.remove();
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityPaused(android.app.Activity)
     */
    @Override
    public void onActivityPaused(Activity activity) {
        final String TAG = StringTable.get(10309);
        String message = StringTable.get(10307) + activity.getClass().getName() + StringTable.get(10308);
        TraceLogger.v(TAG, message);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityResumed(android.app.Activity)
     */
    @Override
    public void onActivityResumed(Activity activity) {
        // Any resume sets the status to 2, the foreground code. There is no count check here,
        // unlike the stop path.
        final String activityName = activity.getClass().getName();
        String message = StringTable.get(10310) + activityName + StringTable.get(10311);
        final String TAG = StringTable.get(10312);
        TraceLogger.v(TAG, message);
        // 应用处于前台
        mStatus = 2;
        TraceLogger.v(TAG, StringTable.get(10313));
    }

    /*
     * (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivitySaveInstanceState(android.app.Activity, android.os.Bundle)
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        final String TAG = StringTable.get(10316);
        String message = StringTable.get(10314) + activity.getClass().getName() + StringTable.get(10315);
        TraceLogger.v(TAG, message);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityStarted(android.app.Activity)
     */
    @Override
    public void onActivityStarted(Activity activity) {
        final String activityName = activity.getClass().getName();
        // Incremented before logging, so the message shows the count including this activity.
        mActiveActivityCount++;
        final String TAG = StringTable.get(10319);
        String message = StringTable.get(10317) + activityName + StringTable.get(10318) + mActiveActivityCount;
        TraceLogger.v(TAG, message);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityStopped(android.app.Activity)
     */
    @Override
    public void onActivityStopped(Activity activity) {
        final String activityName = activity.getClass().getName();
        // Paired with the increment in onActivityStarted. Example: an entry activity opens a
        // second one, so the count goes 1 to 2 on start and back to 1 when the first stops; no
        // background is reported. Only the last stop reaches 0, which sets status 1 and runs any
        // pending consent check with the activity that just stopped.
        mActiveActivityCount--;
        final String TAG = StringTable.get(10320);
        // 应用状态完善为三种，前台、后台、启动中
        if (mActiveActivityCount == 0) {
            // 应用退到后台
            mStatus = 1;
            TraceLogger.v(TAG, StringTable.get(10321));

            if (null != mKillSelfOnBackground) {
                mKillSelfOnBackground.killSelfIfNeeded(activity);
                // Cleared after one run, so a later trip to the background does not check consent
                // again.
                mKillSelfOnBackground = null;
            }
        }

        String message = StringTable.get(10322) + activityName + StringTable.get(10323) + mActiveActivityCount + StringTable.get(10324) + mStatus;
        TraceLogger.v(TAG, message);

    }

    /**
     * 获取状态
     */
    public int getStatus() {
        // Returns the startup value until the first resume. After that it returns 2 after a
        // resume, and 1 once the started count has fallen to 0.
        return mStatus;
    }

    /**
     * Decides at background time whether to exit the app. Consent is read from PrivacyUtil at that
     * moment, so agreeing at any point before backgrounding keeps the app running.
     */
    private static class KillSelfOnBackground {
        /**
         * Holds the application context passed in from onActivityCreated, so this object does not
         * reference the entry activity.
         */
        private final Context mContext;

        KillSelfOnBackground(Context context) {
            mContext = context;
        }

        /**
         * Only logs and returns when consent is recorded; otherwise it calls exitApp with the
         * activity that was stopped last.
         */
        void killSelfIfNeeded(Activity activity) {
            if (PrivacyUtil.isUserAgreed(mContext)) {
                final String TAG = StringTable.get(50918);
                TraceLogger.d(TAG, StringTable.get(50919));
                return;
            }

            final String TAG = StringTable.get(50918);
            TraceLogger.d(TAG, StringTable.get(50920));
            // 未同意隐私协议则直接退出
            exitApp(activity);
        }
    }
}
