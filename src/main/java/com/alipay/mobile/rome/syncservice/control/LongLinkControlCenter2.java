/*
 * Singleton control center for the second link path, which reaches the network layer through
 * ReflectNotifyMmtp rather than through LinkServiceManagerHelper's link control. init runs once:
 * it seeds the sync biz store with a record per registered biz type, then installs the link
 * callbacks through the base class. User changes go to ReflectNotifyMmtp together with a 3001 or
 * 3002 sync from LinkSyncManager2. Leave and resume notify the network layer and re-check
 * short-link mode. Login and logout both republish the sync channel parameters, and switchAccount
 * reuses the base class checks in setUserInfo.
 */
package com.alipay.mobile.rome.syncservice.control;

import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.Merge3001Config;
import com.alipay.mobile.rome.syncsdk.bridge.ReflectNotifyMmtp;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.transport.shortlink.SyncShortLinkModeManager;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.zlink2.adaptor.AmnetCallbackImpl;
import com.alipay.mobile.rome.syncservice.sync.background.handler.AppLeaveHandler;
import com.alipay.mobile.rome.syncservice.sync.SyncBizStore;
import com.alipay.mobile.rome.syncservice.sync.SyncBizStoreFactory;
import com.alipay.mobile.rome.syncservice.sync.register.BizRegisterFactory;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkHandler;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.List;

public final class LongLinkControlCenter2 extends ControlCenter {
    private static volatile LongLinkControlCenter2 instance;
    /**
     * Guards init. Unlike LongLinkControlCenter, finish here only logs this flag and never clears
     * it, so init does its work at most once for the singleton.
     */
    private volatile boolean initialized = false;
    /**
     * Set once registerSyncServices has written all biz types or found no cdid, so later calls
     * return at once.
     */
    private volatile boolean registered = false;

    private LongLinkControlCenter2() {

    }

    public static LongLinkControlCenter2 getInstance() {
        if (instance == null) {
            synchronized (LongLinkControlCenter2.class) {
                if (instance == null) {
                    instance = new LongLinkControlCenter2();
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
        registerSyncServices();
        super.init();
    }

    @Override
    public final void setUserInfoChanged(String userId, String sessionId) {
        // Selects how the 3001 data reaches the server when a user is signed in.
        boolean sTMerge3001ForST = Merge3001Config.getInstance().isSTMerge3001ForST();
        String uinfo = new StringBuilder(StringTable.get(30184)).append(userId).append(StringTable.get(30185)).append(sTMerge3001ForST).toString();
        String tag = StringTable.get(30186);
        LogUtils.i(tag, uinfo);
        if (!TextUtils.isEmpty(userId)) {
            String separator = StringTable.get(30187);
            // the session id is a credential, so only its emptiness is logged
            String loggedSession = TextUtils.isEmpty(sessionId) ? sessionId : "***";
            // Merge mode: the 3001 payload is built here and handed to ReflectNotifyMmtp along
            // with the user info, and no separate sendSync3001 call is made. The log records only
            // the payload length.
            if (sTMerge3001ForST) {
                byte[] build3001Data = LinkSyncManager2.getInstance().build3001Data();
                ReflectNotifyMmtp.setUserInfo(userId, sessionId, build3001Data);
                LogUtils.d(tag, new StringBuilder(StringTable.get(30188)).append(userId).append(separator).append(loggedSession).append(separator).append(build3001Data.length).toString());
                return;
            }

            // Separate mode: the user info is sent without a payload, and then sendSync3001 sends
            // the 3001 data on its own.
            ReflectNotifyMmtp.setUserInfo(userId, sessionId, null);
            LinkSyncManager2.getInstance().sendSync3001();
            LogUtils.d(tag, new StringBuilder(StringTable.get(30189)).append(userId).append(separator).append(loggedSession).toString());
        } else {
            // An empty user id clears the user on the network side and sends 3002. The merge flag
            // is read and logged but does not affect this branch.
            ReflectNotifyMmtp.setUserInfo(userId, sessionId, null);
            LinkSyncManager2.getInstance().sendSync3002();
        }
    }

    @Override
    public final void doUserLeaveHint() {
        ReflectNotifyMmtp.onAppLeave();
        // doResume runs the same short-link check, so the mode is re-evaluated on every foreground
        // change.
        SyncShortLinkModeManager.getInstance().checkShortLinkMode();
        AppLeaveHandler.getInstance().onAppLeave();
    }

    @Override
    public final boolean doResume() {
        ReflectNotifyMmtp.onAppResume();
        SyncShortLinkModeManager.getInstance().checkShortLinkMode();
        // Resets the uplink handler's background-send state when the app comes back to the
        // foreground.
        SyncUplinkHandler.getInstance().resetOnceChanceBackgroundSended();
        return true;
    }

    @Override
    public final void doLogin() {
        notifySyncInitInfo();
    }

    @Override
    public final void doLogout() {
        notifySyncInitInfo();
    }

    /**
     * Builds a fresh map on each call, fills it through AmnetCallbackImpl.collectSyncChannel and
     * passes it to ReflectNotifyMmtp. Login and logout therefore send the same kind of map.
     */
    private static void notifySyncInitInfo() {
        HashMap<String, String> extParamMap = new HashMap<String, String>();
        AmnetCallbackImpl.collectSyncChannel(extParamMap);
        ReflectNotifyMmtp.onSyncInitInfoChanged(extParamMap);
    }

    @Override
    public final void switchAccount(String userId, String sessionId) {
        setUserInfo(userId, sessionId);
    }

    /**
     * There are three early exits: already registered; store already initialized, in which case
     * registered stays false; or no cdid. With an empty cdid nothing is queried, but the store is
     * still marked initialized for the app name, so any later call stops at the second check.
     */
    private void registerSyncServices() {
        if (registered) {
            return;
        }

        if (SyncBizStoreFactory.getStore().isInitialized()) {
            return;
        }

        String cdid = LinkServiceManagerHelper.getInstance().getCdid();
        if (TextUtils.isEmpty(cdid)) {
            registered = true;
            SyncBizStoreFactory.getStore().markInitialized(LongLinkAppInfo.getInstance().getAppName());
            return;
        }

        final List<String> bizTypes = BizRegisterFactory.forAppName(LongLinkAppInfo.getInstance().getAppName()).getBizTypes();
        SyncBizStore store = SyncBizStoreFactory.getStore();
        // Each biz type's current record is looked up by type, cdid and app name, and then written
        // back through update with null as its third argument.
        for (String type : bizTypes) {
            store.update(type, store.query(type, cdid, LongLinkAppInfo.getInstance().getAppName()), null, LongLinkAppInfo.getInstance().getAppName());
        }
        // The flag is set and the store marked only after the loop has written every biz type.
        registered = true;
        SyncBizStoreFactory.getStore().markInitialized(LongLinkAppInfo.getInstance().getAppName());
    }

    @Override
    public final void finish() {
        // Only logs the initialized flag. No link is torn down and the flag is kept.
        final String msg = new StringBuilder(StringTable.get(30182)).append(initialized).toString();
        LogUtils.i(StringTable.get(30183), msg);
    }
}
