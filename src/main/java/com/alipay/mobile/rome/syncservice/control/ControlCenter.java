/*
 * Abstract base for the sync service's control layer. init installs one link callback into each of
 * the two link manager helpers. setUserInfo checks that a user id and session id are either both
 * set or both empty, stores them in the shared LongLinkAppInfo singleton, and then hands them to
 * the subclass hook. Subclasses supply the lifecycle hooks (leave hint, resume, login, logout,
 * finish). Link start and stop, resume start, uplink and account switch default to doing nothing.
 */
package com.alipay.mobile.rome.syncservice.control;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.linkcallback.LongLinkCallbackImpl;
import com.alipay.mobile.rome.syncservice.linkcallback.LongLinkCallbackImpl2;
import com.alipay.mobile.rome.syncservice.sync.dispatch.SyncTaskScheduler;

import app.scanner.StringTable;

public abstract class ControlCenter {
    public void init() {
        LinkServiceManagerHelper.getInstance().init(new LongLinkCallbackImpl());
        LinkServiceManagerHelper2.getInstance().init(new LongLinkCallbackImpl2());
    }

    protected abstract void setUserInfoChanged(String userId, String sessionId);

    public void setUserInfo(String userId, String sessionId) {
        // the session id is a credential, so only its emptiness is logged
        String userInfo = new StringBuilder(StringTable.get(40133)).append(userId).append(StringTable.get(40134)).append(TextUtils.isEmpty(sessionId) ? sessionId : "***").toString();
        String tag = StringTable.get(40135);
        LogUtils.w(tag, userInfo);
        // A user id without a session, or a session without a user id, is rejected before anything
        // is stored. For example, userId "u1" with an empty sessionId gives false != true, so a
        // warning and a diagnose monitor record are written and nothing changes. When both are
        // empty the pair is accepted and passed on like any other pair.
        if (TextUtils.isEmpty(userId) != TextUtils.isEmpty(sessionId)) {
            LogUtils.w(tag, StringTable.get(40136));
            SyncFastDiagnose.doMonitorByThreadId(null, StringTable.get(40138), StringTable.get(40137) + userId);
            return;
        }

        // The pair is stored before the subclass hook runs, so the hook and anything it triggers
        // read the new values.
        LongLinkAppInfo longLinkAppInfo = LongLinkAppInfo.getInstance();
        longLinkAppInfo.setUserId(userId);
        longLinkAppInfo.setSessionId(sessionId);
        setUserInfoChanged(userId, sessionId);
        // Pending biz dispatch runs only once a non-empty user id is in place, so clearing the
        // user never dispatches.
        if (!TextUtils.isEmpty(userId)) {
            SyncTaskScheduler.dispatchPendingBizs();
        }
    }
    public abstract void doUserLeaveHint();

    public abstract boolean doResume();

    public abstract void doLogin();

    public abstract void doLogout();

    public abstract void finish();

    public void doStartLink() {

    }

    public void doStopLink() {

    }
    public void doStartLinkOnResume() {

    }
    public void doUplinkData(Intent intent) {

    }
    public void switchAccount(String userId, String sessionId) {

    }
}
