/*
 * Singleton that, as the application's lifecycle callbacks, mirrors the live activities in
 * activityStack: onActivityCreated inserts, onActivityDestroyed removes, and the close, pop and
 * font methods walk that stack to finish or reconfigure activities. It tracks when the process
 * leaves the foreground, showing a delayed background toast after a pause and calling
 * CheckAppEnvUtils.onAppFront on the next resume. A font scale loaded at construction is applied
 * to each new activity. setAppFontSize recreates activities and records their stack positions in
 * pendingActivityIndexes so onActivityCreated can put the new instances back in place, while
 * popH5page exits pages across H5Service sessions.
 */
package com.mobile.mbank.common.api.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.data.AppPreference;
import com.mobile.mbank.common.api.service.MiniAppService;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.ServiceLoader;
import java.util.Stack;

/**
 * activity管理工具类
 */
public class H5ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Only reports the flag set through setRegisted; nothing shown here registers the callbacks,
     * so callers must keep the flag in step themselves.
     */
    public boolean ifRegisted() {
        return registered;
    }

    public void setRegisted(boolean registed) {
        this.registered = registed;
    }

    private boolean registered;
    private final String logTag = StringTable.get(90316);
    /**
     * Activities in creation order with the newest on top, except that activities recreated by
     * setAppFontSize are re-inserted at their recorded index.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    /**
     * 只针对App是否一直在前台
     */
    private boolean foreground = true;

    /**
     * Keeps a second delayed background check from being queued while one is still waiting; the
     * posted runnable clears it when it runs.
     */
    private boolean toastPending = false;

    private static H5ActivityManager instance;


    /**
     * Font scale kept as a string and parsed with NumberUtil.parseFloat wherever it is compared or
     * applied; it starts at a StringTable default, and the constructor may replace it.
     */
    String fontScale = StringTable.get(90317);


    /**
     * Maps an activity class name to the stack index it held when setAppFontSize recreated it;
     * onActivityCreated consumes and removes the entry. Because the key is the class name, one
     * index is kept per class.
     */
    HashMap<String, Integer> pendingActivityIndexes = new HashMap<>();


    /**
     * 获取当前activity栈信息
     */
    public Stack<Activity> getActivityStack() {
        // Returns the live stack, not a copy, so changes made by callers alter what this manager
        // tracks.
        return activityStack;
    }

   /**
    * Loads the cached font scale only when a stored preference equals a specific StringTable
    * value; an empty cached value falls back to the same default as the field initializer.
    */
   private H5ActivityManager() {
       String preferSave = AppPreference.getInstance().getSharePreferences(StringTable.get(90318),StringTable.get(90319));
       if (StringTable.get(90320).equals(preferSave)) {
           fontScale = AppCache.getInstance().getCache(StringTable.get(90321), true);
           if (TextUtils.isEmpty(fontScale)){
               fontScale = StringTable.get(90317);
           }
       }

   }



    /**
     * Lazy creation under the class lock, so concurrent first calls all receive the same instance.
     */
    public static synchronized H5ActivityManager getInstance() {
        if (instance == null) {
            instance = new H5ActivityManager();
        }

        return instance;
    }

    private void logInfo(String msg) {
        MPLogger.info(StringTable.get(90322), msg);
    }

    /**
     * Finishes every tracked activity whose class differs from current's, keeping all instances of
     * current's class. The stack itself is not changed here; entries leave it later in
     * onActivityDestroyed, so the logged size still counts the activities just told to finish.
     */
    public void closeActivity(Activity current){
        if(activityStack.empty()){
            return;
        }
        String scheme = current.getComponentName().getClassName();
        for (Activity activity : activityStack) {
            String item = activity.getComponentName().getClassName();
            if(!scheme.equals(item)){
                activity.finish();
            }
        }
        LogUtil.d(StringTable.get(90323)+activityStack.size());
    }

    /**
     * Finishes only activities whose class name equals one StringTable name, leaving stack updates
     * to onActivityDestroyed; returns false only if something throws.
     */
    public boolean closeAllH5Activity() {
        try {
            if(activityStack.empty()){
                return true;
            }
            for (Activity activity : activityStack) {
                String item = activity.getComponentName().getClassName();
                logInfo(StringTable.get(90324)+item);
                if (item.equals(StringTable.get(90325))) {
                    logInfo(StringTable.get(90326)+item);
                    activity.finish();
                }
            }
        } catch (Throwable e) {
            MPLogger.error(StringTable.get(90327), e);
            return false;
        }

        return true;
    }

    /**
     * Works like closeAllH5Activity with its own class-name constant, but the given activity is
     * kept even when its class matches.
     */
    public boolean closeOtherH5Activity(Activity appActivity) {
        String tag = StringTable.get(90328);
        try {
            if(activityStack.empty()){
                return true;
            }
            MPLogger.debug(tag, StringTable.get(90329)+appActivity.getLocalClassName());
            for (Activity activity : activityStack) {
                String item = activity.getComponentName().getClassName();
                logInfo(StringTable.get(90330)+item);
                if (item.equals(StringTable.get(90331)) && !activity.equals(appActivity)) {
                    logInfo(StringTable.get(90332)+item);
                    activity.finish();
                }
            }
        } catch (Throwable e) {
            MPLogger.error(tag, e);
            return false;
        }
        return true;
    }

    /**
     * 移除所有的Activity
     */
    public void finishAllActivity() {
        try {
            if(activityStack.empty()){
                return;
            }
            // Pops and finishes from the top down. Popping an empty Stack throws
            // EmptyStackException, which the catch below absorbs, and that is how the loop ends
            // after the last activity. Popped activities are already gone from the stack when
            // onActivityDestroyed later tries to remove them.
            Activity activity = activityStack.pop();
            while (null != activity) {
                activity.finish();
                activity = activityStack.pop();
            }
        } catch (Throwable e) {
            MPLogger.error(StringTable.get(90333), e);
        }
    }

    /**
     * Returns the last element, or null when the stack is empty; after a re-insertion by index
     * this need not be the most recently created activity.
     */
    public Activity getTopActivity() {
        if (activityStack != null && !activityStack.empty()) {
            return activityStack.peek();
        }
        return null;
    }

    /**
     * 检查app是否是前台运行
     */
    public boolean isAppOnForeground(Context context) {
        // getMyMemoryState fills the info for this process only, so the result reflects whether
        // the whole app process is at foreground importance; the context argument is not read.
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        return (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
    }

    /**
     * Posts to the main thread, so any thread may call it; the toast uses the application context,
     * the long duration and centered gravity.
     */
    public void toast(final String text) {
        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast mToast = Toast.makeText(LauncherApplicationAgent.getInstance().getApplicationContext(),
                        text, Toast.LENGTH_LONG);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String tag = StringTable.get(90334);
        try {
            MPLogger.debug(tag, activity.getLocalClassName());
            String scheme = activity.getComponentName().getClassName();
            // Activities whose class name matches this StringTable name are left alone. All others
            // get the parsed fontScale written into their Resources configuration whenever it
            // differs from the scale they currently have.
            if(!scheme.equals(StringTable.get(90335))) {

                Resources resources = activity.getResources();
                LogUtil.e(StringTable.get(90336)+resources.getConfiguration().fontScale + StringTable.get(90337)+fontScale);
                    if (resources.getConfiguration().fontScale != NumberUtil.parseFloat(fontScale)) {
                        Configuration configuration = resources.getConfiguration();
                        configuration.fontScale = NumberUtil.parseFloat(fontScale);
                        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    }

            }
            // cache the activity
            if(!activityStack.contains(activity)) {
                // An activity recreated by setAppFontSize goes back to its recorded index instead
                // of the top. Example: stack [A, B, C] with B recorded at 1; once the old B has
                // been removed on destroy the stack is [A, C], and adding the new B at 1 gives [A,
                // B, C]. The contains check above ignores duplicates.
                int position = -1;
                if (pendingActivityIndexes.containsKey(scheme)) {
                    position = pendingActivityIndexes.get(scheme);
                }

                if(position != -1) {
                    activityStack.add(position, activity);
                    pendingActivityIndexes.remove(scheme);
                } else {
                    activityStack.push(activity);
                }
            }

        } catch (Throwable exception) {
            MPLogger.error(tag, exception);
        }
    }


    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
            // foreground is cleared only in onActivityStopped, so onAppFront runs once on the
            // first resume after the process left the foreground, not on every resume.
            if (!foreground) {
                foreground = true;
                CheckAppEnvUtils.onAppFront(activity);
            }

    }

    @Override
    public void onActivityPaused(final Activity activity) {
        if (activity == null)
            return;
        try {
            // A finishing activity schedules nothing. Otherwise one check runs 500 ms later and
            // shows the background toast if the process is no longer in the foreground by then.
            // Example: a move to another of the app's own activities that resumes within 500 ms
            // keeps the process in the foreground, so no toast appears.
            if (!activity.isFinishing()) {
                if (!toastPending) {
                    toastPending = true;
                    UIHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            toastPending = false;
                            if (!isAppOnForeground(activity)) {
                                ToastUtil.showToastWithIcon(activity, 4,StringUtils.getStringByLocale(activity, R.string.app_runs_in_the_background), false);
                            }

                        }
                    }, 500L);
                }

            }

        } catch (Exception e) {
            String stackTrace = e.toString();
            MPLogger.error(StringTable.get(90339), stackTrace);
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Sets foreground to false only when the process itself has left foreground importance, so
        // stopping one activity while another of the app's activities is shown leaves it true.
        if (!isAppOnForeground(activity)) {
            foreground = false;
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            // An activity that is not in the stack, such as one finishAllActivity already popped,
            // is simply not found and nothing changes.
            activityStack.remove(activity);
        } catch (Throwable exception) {
            MPLogger.error(StringTable.get(90338), exception);
        }
    }

    /**
     * Exits count pages, ignoring the sign, by walking down H5Service sessions from the top. It
     * also returns true when there is no service or no tracked activity, and returns false only if
     * something throws.
     */
    public boolean popH5page(int count) {
        String logCounter = StringTable.get(90340);
        String logtag = StringTable.get(90341);

        try {
            H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
            if (h5Service != null && !activityStack.empty()) {
                int needCounter = Math.abs(count);
                MPLogger.debug(logtag, logCounter+needCounter);
                while (needCounter > 0) {
                    H5Session topH5Session = h5Service.getTopSession();
                    if (topH5Session != null && topH5Session.getPages() != null) {
                        int inSessionStackNumber = topH5Session.getPages().size();
                        String stackCounter = StringTable.get(90342);
                        // If the top session has more pages than are still needed, only its top
                        // pages are exited and the loop ends. Otherwise the whole session goes:
                        // the activity whose context hosts its top page is finished, the session
                        // is exited, and its page count is subtracted. Example: count 5 with a
                        // 3-page top session closes that session and leaves 2; a next session of 4
                        // pages then exits 2 pages.
                        if (inSessionStackNumber > needCounter) {
                            MPLogger.debug(logtag, stackCounter+topH5Session.getPages().size() + logCounter + needCounter);
                            for (int i = 0; i < needCounter; i++) {
                                topH5Session.getTopPage().exitPage();
                            }
                            needCounter = 0;
                        } else {
                            int inSession = topH5Session.getPages().size();
                            for (Activity activity : activityStack) {
                                String item = activity.getComponentName().getClassName();
                                if (topH5Session.getTopPage().getContext().getContext() == activity) {
                                    MPLogger.debug(logtag, StringTable.get(90343)+item +StringTable.get(90344)+ topH5Session.getId());
                                    activity.finish();
                                    break;
                                }
                            }
                            topH5Session.exitSession();
                            MPLogger.debug(logtag, StringTable.get(90345)+ topH5Session.getId());
                            needCounter = needCounter - inSession;
                            MPLogger.debug(logtag, stackCounter+inSession + logCounter + needCounter);
                        }
                    } else {
                        // Stops once no session or page list is available, even if pages are still
                        // owed.
                        break;
                    }
                }
                return true;
            }
        } catch (Throwable exception) {
            MPLogger.error(logtag, exception);
            return false;
        }

        return true;
    }



    //更新应用所有界面字体大小
    public void setAppFontSize(Activity oldActivity, String fontScaleNew){
        // An empty value is replaced with a StringTable default before the comparison below.
        if (TextUtils.isEmpty(fontScaleNew)){
            fontScaleNew = StringTable.get(90346);
        }

        if (activityStack != null && activityStack.size() > 0) {
            // Nothing changes when the parsed new scale equals the current one. Otherwise
            // activities of the H5 class name only get their top page's title resized through the
            // first MiniAppService found by ServiceLoader. All other activities get the new scale
            // in their configuration, have their index recorded and are recreated.
            if(NumberUtil.parseFloat(fontScale) != NumberUtil.parseFloat(fontScaleNew))
                for (int i = 0; i < activityStack.size(); i++) {
                    Activity activity = activityStack.get(i);
                    String item = activity.getComponentName().getClassName();
                    if (!item.equals(StringTable.get(90347))) {
                        Resources resources = activity.getResources();
                        if(resources != null) {
                            Configuration configuration = resources.getConfiguration();
                            configuration.fontScale = NumberUtil.parseFloat(fontScaleNew);
                            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

                            pendingActivityIndexes.put(item, i);
                            // The index recorded just above lets onActivityCreated put the
                            // recreated instance back at position i instead of on top.
                            activity.recreate();
                        }
                    } else {
                        H5Activity h5Activity = (H5Activity) activity;
                        H5Page topH5Page = h5Activity.getH5Session().getTopPage();

                        MiniAppService service = ServiceLoader.load(MiniAppService.class).iterator().next();
                        if(service != null){
                            service.setTitleTxtSize(h5Activity,topH5Page,NumberUtil.parseFloat(fontScaleNew));

                        }

                    }
                }

            // fontScale changes only after every tracked activity has been handled, and only when
            // the parsed values differ.
            if(NumberUtil.parseFloat(fontScale) != NumberUtil.parseFloat(fontScaleNew))
                fontScale = fontScaleNew;
        }
    }

    //更新应用字体大小
    public void updateAppFontSize(Activity oldActivity, String fontScaleNew){
        if (TextUtils.isEmpty(fontScaleNew)){
            fontScaleNew = StringTable.get(90348);
        }
        // Unlike setAppFontSize, this applies the new scale to just the first tracked activity
        // outside the excluded class whose Resources are non-null, stores the new value and
        // returns. Nothing is recreated, and activities with null Resources are skipped.
        if (activityStack != null && activityStack.size() > 0) {
            if(NumberUtil.parseFloat(fontScale) != NumberUtil.parseFloat(fontScaleNew))
                for (int i = 0; i < activityStack.size(); i++) {
                    Activity activity = activityStack.get(i);
                    String item = activity.getComponentName().getClassName();
                    if (!item.equals(StringTable.get(90349))) {
                        Resources resources = activity.getResources();
                        if(resources != null){
                            Configuration configuration = resources.getConfiguration();
                            configuration.fontScale = NumberUtil.parseFloat(fontScaleNew);
                            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

                            if(NumberUtil.parseFloat(fontScale) != NumberUtil.parseFloat(fontScaleNew))
                                fontScale = fontScaleNew;

                            return;
                        } else {
                            continue;
                        }

                    }
                }
        }
    }

}
