/*
 * Singleton control center that drives the link through LinkServiceManagerHelper. On login it
 * marks the connection action active and starts the link. On a user-leave hint it marks the action
 * active and stops the link. Resume start, finish and uplink sends are passed to the manager. An
 * initialized flag lets init do its work once until finish clears it. User changes go to the
 * manager, and an empty user or session also calls sendSync3002 on LinkSyncManager2.
 */
package com.alipay.mobile.rome.syncservice.control;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;

import app.scanner.StringTable;

public final class LongLinkControlCenter extends ControlCenter {
    private static volatile LongLinkControlCenter instance;
    /**
     * Guards init against repeated setup. Volatile so that a check on another thread sees the
     * latest value; finish resets it so that init can run again.
     */
    private volatile boolean initialized = false;

    private LongLinkControlCenter() {

    }

    public static LongLinkControlCenter getInstance() {
        if (instance == null) {
            synchronized (LongLinkControlCenter.class) {
                if (instance == null) {
                    instance = new LongLinkControlCenter();
                }
            }
        }
        return instance;
    }

    @Override
    public final void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        // Obtains the LongLinkAppInfo singleton so that it exists before super.init installs the
        // link callbacks.
        LongLinkAppInfo.getInstance();
        super.init();
    }

    @Override
    public final void setUserInfoChanged(String _userId, String _sessionId) {
        LinkServiceManagerHelper.getInstance().setUserInfoChanged(_userId, _sessionId);
        // Either value empty counts as signed out here. When both are set, only the manager is
        // told.
        if (TextUtils.isEmpty(_userId) || TextUtils.isEmpty(_sessionId)) {
            LinkSyncManager2.getInstance().sendSync3002();
        }
    }

    @Override
    public final void doUserLeaveHint() {
        LinkServiceManagerHelper.getInstance().setConnActionActive();
        doStopLink();
    }

    @Override
    public final boolean doResume() {
        // Always reports resume as handled, with no other action.
        return true;
    }

    @Override
    public final void doLogout() {

    }

    @Override
    public final void doLogin() {
        LinkServiceManagerHelper.getInstance().setConnActionActive();
        doStartLink();
    }

    @Override
    public final void finish() {
        final String msg = new StringBuilder(StringTable.get(52864)).append(initialized).append(StringTable.get(52865)).toString();
        LogUtils.i(StringTable.get(52866), msg);
        // Cleared before the manager is finished, so a later init call repeats the whole setup.
        initialized = false;
        LinkServiceManagerHelper.getInstance().finish();
    }

    @Override
    public final void doStartLink() {
        LinkServiceManagerHelper.getInstance().startLink();
    }

    @Override
    public final void doStopLink() {
        LinkServiceManagerHelper.getInstance().stopLink();
    }

    @Override
    public final void doStartLinkOnResume() {
        LinkServiceManagerHelper.getInstance().startLinkOnResume();
    }

    @Override
    public final void doUplinkData(Intent intent) {
        String tag = StringTable.get(52852);
        LogUtils.i(tag, StringTable.get(52853));
        String requestType = intent.getStringExtra(StringTable.get(52854));
        // Any other request type is logged as an error and dropped, including a missing extra
        // (null). Calling equals on the table constant keeps a null requestType from throwing.
        if (!StringTable.get(52855).equals(requestType)) {
            LogUtils.e(tag, new StringBuilder(StringTable.get(52857)).append(requestType).append(StringTable.get(52856)).toString());
            return;
        }
        String serviceId = intent.getStringExtra(StringTable.get(52858));
        String content = intent.getStringExtra(StringTable.get(52859));
        LogUtils.i(tag, new StringBuilder(StringTable.get(52860)).append(serviceId).append(StringTable.get(52861)).append(content).append(StringTable.get(52856)).toString());

        // Null content is dropped. A null serviceId is not checked and is passed on as it is.
        if (content == null) {
            LogUtils.e(tag, StringTable.get(52862));
            return;
        }
        // Empty content, or content of 4096 or more characters, only gets a warning with its
        // length; it is still sent on the next line. For example, a 5000-character string is
        // logged and then uplinked.
        if (content.isEmpty() || content.length() >= 4096) {
            LogUtils.w(tag, new StringBuilder(StringTable.get(52863)).append(content.length()).append(StringTable.get(52856)).toString());
        }
        LinkServiceManagerHelper.getInstance().sendPacketUplink(serviceId, content);
    }
}
