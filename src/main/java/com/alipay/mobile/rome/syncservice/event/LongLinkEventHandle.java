/*
 * Singleton that turns app lifecycle and account events into calls on a ControlCenter, which it
 * picks by the current link type. init must run before any event method, because controlCenter
 * stays null until initControlCenter sets it. Most events first record a diagnostic through
 * SyncFastDiagnose and a SyncMonitor entry carrying the current time and link type, and then
 * delegate. tunnelSwitch replaces the control center by finishing the current one and selecting
 * again.
 */
package com.alipay.mobile.rome.syncservice.event;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncadapter.api.MixAdapterService;
import com.alipay.mobile.rome.syncadapter.api.UserSessionInfo;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.AppStatusUtils;
import com.alipay.mobile.rome.syncsdk.util.EnvConfigHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.control.ControlCenter;
import com.alipay.mobile.rome.syncservice.control.LongLinkControlCenter;
import com.alipay.mobile.rome.syncservice.control.LongLinkControlCenter2;
import com.alipay.mobile.rome.syncservice.dao.SyncMonitor;

import app.scanner.M;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public final class LongLinkEventHandle {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LongLinkEventHandle instance;

    /**
     * Assigned only by initControlCenter, from init and tunnelSwitch; every event method
     * dereferences it without a null check.
     */
    private ControlCenter controlCenter;

    /**
     * Set by init and cleared by finish, so repeated init calls keep the existing control center
     * and finish tears down at most once per init; tunnelSwitch leaves it unchanged.
     */
    private boolean initialized = false;

    private LongLinkEventHandle() {}

    /**
     * MMTP links get LongLinkControlCenter2 and any other link type gets LongLinkControlCenter;
     * both come from getInstance, and init is called on whichever one is chosen.
     */
    private void initControlCenter() {
        if (LinkManager.getImpl().getLinkType() == LinkType.MMTP) {
            controlCenter = LongLinkControlCenter2.getInstance();
        } else {
            controlCenter = LongLinkControlCenter.getInstance();
        }
        controlCenter.init();
    }

    private void scheduleDebugTimer() {
        if (!EnvConfigHelper.isDebugMode()) {
            return;
        }

        // Debug builds only: invoke a static method looked up by reflection after a delay
        final Timer timer = new Timer(M.b(22967), true);
        // The Timer thread is a daemon, so it does not keep the process alive, and the task
        // cancels its own timer first, so the thread ends after this single run, 5000 ms after
        // scheduling.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                String tag = M.b(49578);
                // Any Throwable, including a missing class or method, is only logged and never
                // escapes the timer thread.
                try {
                    LogUtils.d(tag, M.b(49579));
                    Class<?> clazz = Class.forName(M.b(49580));
                    Method method = clazz.getDeclaredMethod(M.b(49581));
                    // The receiver argument is ignored when a static method is invoked.
                    method.invoke(clazz);
                } catch (Throwable e) {
                    LogUtils.e(tag, M.b(49582) + e.toString());
                }
            }
        }, 5000L);
    }

    public static LongLinkEventHandle getInstance() {
        if (instance == null) {
            synchronized (LongLinkEventHandle.class) {
                if (instance == null) {
                    instance = new LongLinkEventHandle();
                }
            }
        }
        return instance;
    }

    /**
     * With the screen off this returns early and leaves the app status unchanged. Otherwise the
     * status becomes FOREGROUND before doResume, and the link is started only after the monitor
     * record is written. In debug mode each call schedules a new timer.
     */
    public final void appBackToForeground() {
        String tag = M.b(22968);
        if (AppStatusUtils.SCREEN_STATUS == AppStatusUtils.ScreenStatus.SCREEN_OFF) {
            LogUtils.w(tag, M.b(22969));
            return;
        }
        SyncFastDiagnose.doMonitor(M.b(22970), M.b(22971), null);
        AppStatusUtils.updateAppStatus(AppStatusUtils.AppStatus.FOREGROUND);
        controlCenter.doResume();

        LogUtils.i(tag, M.b(22972) + LinkManager.getImpl().getLinkType() + M.b(22973));
        String now = String.valueOf(System.currentTimeMillis());
        String tmpLinkType = LinkManager.getImpl().getTypeConsiderMMTP().toString();
        SyncMonitor.recordInfo(M.b(22974), now, tmpLinkType, M.b(22975));
        controlCenter.doStartLinkOnResume();
        scheduleDebugTimer();
    }

    /**
     * The stored user info is reset only when the intent's user id equals the current
     * LongLinkAppInfo user id. An empty or null id skips that reset, but doStartLink still runs.
     * Any Exception, including one from a null intent, is caught and logged.
     */
    public final void clearAccount(Intent intent) {
        String userInfoValue = M.b(22976);
        String tag = M.b(22977);
        LogUtils.i(tag, M.b(22978));
        try {
            String userId = intent.getStringExtra(M.b(22979));
            // String.valueOf turns a null userId into the text "null", so concat never receives
            // null.
            SyncFastDiagnose.doMonitor(M.b(22980), M.b(22981), M.b(22982).concat(String.valueOf(userId)));
            String now = String.valueOf(System.currentTimeMillis());
            String tbdebugReason = M.b(22984).concat(String.valueOf(userId));
            String linkType = LinkManager.getImpl().getTypeConsiderMMTP().toString();
            SyncMonitor.recordInfo(M.b(22983), now, tbdebugReason, linkType);
            if (!TextUtils.isEmpty(userId)) {
                LogUtils.i(tag, M.b(22985) + LongLinkAppInfo.getInstance().getUserId() + M.b(22986) + userId + M.b(22987));
                if (userId.equals(LongLinkAppInfo.getInstance().getUserId())) {
                    // The same value is passed as both the user id and the session id.
                    controlCenter.setUserInfo(userInfoValue, userInfoValue);
                }
            }
            controlCenter.doStartLink();
        } catch (Exception e) {
            LogUtils.e(tag, (new StringBuilder(M.b(22988))).append(e.getMessage()).toString());
        }
    }

    /**
     * A no-op unless init has run since the last finish.
     */
    public final void finish() {
        LogUtils.i(M.b(22990), M.b(22989) + initialized);
        if (!initialized) {
            return;
        }
        initialized = false;
        controlCenter.finish();
    }

    /**
     * Logs a warning and then follows exactly the clearAccount path.
     */
    public final void forceLogout(Intent intent) {
        LogUtils.w(M.b(22991), M.b(22992));
        clearAccount(intent);
    }

    /**
     * Acts only when the current status is not BACKGROUND, so repeated leave hints while in the
     * background reach doUserLeaveHint just once.
     */
    public final void frameworkActivityUserleavehint() {
        String tag = M.b(22993);
        if (AppStatusUtils.AppStatus.BACKGROUND == AppStatusUtils.getCurrentAppStatus()) {
            LogUtils.i(tag, M.b(22994));
        } else {
            LogUtils.i(tag, M.b(22995));
            SyncFastDiagnose.doMonitor(M.b(22996), M.b(22997), null);
            String now = String.valueOf(System.currentTimeMillis());
            String linkType = LinkManager.getImpl().getTypeConsiderMMTP().toString();
            SyncMonitor.recordInfo(M.b(22998), now, linkType, M.b(22999));
            AppStatusUtils.updateAppStatus(AppStatusUtils.AppStatus.BACKGROUND);
            controlCenter.doUserLeaveHint();
        }
    }

    public final void gestureSuccess(Intent intent) {
        LogUtils.i(M.b(23000), M.b(23001));
        controlCenter.doStartLink();
    }

    public final void init() {
        if (initialized) {
            return;
        }

        initialized = true;
        initControlCenter();
    }

    /**
     * A null intent skips reading the extras and writing the monitor record, yet the diagnostic,
     * refreshUserInfo and doLogin still run. A forced login switches the account before the user
     * info is refreshed.
     */
    public final void login(Intent intent) {
        String forceTag = null;

        if (intent != null) {
            String userId = intent.getStringExtra(M.b(23002));
            String sessionId = intent.getStringExtra(M.b(23003));
            boolean force = intent.getBooleanExtra(M.b(23004), false);
            String logTag = M.b(23005).concat(String.valueOf(force));
            LogUtils.i(M.b(23006), logTag);
            if (force) {
                String accountValue = M.b(23007);
                controlCenter.switchAccount(accountValue, accountValue);
                forceTag = M.b(23008);
            }
            String now = String.valueOf(System.currentTimeMillis());
            String summary = M.b(23009) + sessionId + M.b(23010) + userId;
            String linkType = LinkManager.getImpl().getTypeConsiderMMTP().toString();
            SyncMonitor.recordInfo(M.b(23011), now, summary, linkType);
        }
        // forceTag is null unless the login was forced.
        SyncFastDiagnose.doMonitor(M.b(23012), M.b(23013), forceTag);
        // User info is refreshed before doLogin so the control center logs in with the adapter's
        // current session.
        refreshUserInfo();
        controlCenter.doLogin();
    }

    /**
     * Unlike login, this reads the intent without a null check, so the intent must be non-null. As
     * in login, user info is refreshed before doLogout.
     */
    public final void logout(Intent intent) {
        LogUtils.i(M.b(23014), M.b(23015));
        String userId = intent.getStringExtra(M.b(23016));
        String tbdebugInfo = M.b(23017).concat(String.valueOf(userId));
        SyncFastDiagnose.doMonitor(M.b(23018), M.b(23019), tbdebugInfo);

        String tbdebugReason = String.valueOf(System.currentTimeMillis());
        String logInfo = M.b(23020).concat(String.valueOf(userId));
        String linkType = LinkManager.getImpl().getTypeConsiderMMTP().toString();
        SyncMonitor.recordInfo(M.b(23021), tbdebugReason, logInfo, linkType);
        refreshUserInfo();
        controlCenter.doLogout();
    }

    /**
     * Pulls the current session from MixAdapterService. When none is available it logs a warning
     * and sets both fields to the same fallback value.
     */
    public final void refreshUserInfo() {
        UserSessionInfo userInfo = MixAdapterService.getInstance().queryUserSessionInfo();
        if (userInfo == null) {
            LogUtils.w(M.b(23022), M.b(23023));
            String userInfoValue = M.b(23024);
            controlCenter.setUserInfo(userInfoValue, userInfoValue);
            return;
        }

        controlCenter.setUserInfo(userInfo.userId, userInfo.sessionId);
    }

    /**
     * The old control center is finished and LinkManager is flagged for re-init before a new one
     * is selected. If the link type has changed, initControlCenter therefore switches to the other
     * implementation.
     */
    public final void tunnelSwitch() {
        LogUtils.i(M.b(23025), M.b(23026));
        controlCenter.finish();
        LinkManager.getImpl().setReInitFlag();
        initControlCenter();
    }

    public final void setUserInfo(String userId, String sessionId) {
        controlCenter.setUserInfo(userId, sessionId);
    }

    public final void uplinkData(Intent intent) {
        controlCenter.doUplinkData(intent);
    }
}
