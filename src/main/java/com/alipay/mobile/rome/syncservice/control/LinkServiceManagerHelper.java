/*
 * Process-wide facade over the LongLinkServiceManager obtained for the application context, with
 * each method forwarding straight to that manager. The setters for app name, device id, host
 * address, product id and product version are synchronized on the helper, so concurrent
 * configuration calls run one at a time. Link control, sending, status and user-info calls take no
 * lock here. LongLinkControlCenter drives the link through this helper, and LongLinkControlCenter2
 * uses it for init and the cdid.
 */
package com.alipay.mobile.rome.syncservice.control;

import android.content.Context;

import com.alipay.mobile.rome.syncsdk.ILongLinkCallBack;
import com.alipay.mobile.rome.syncsdk.LongLinkServiceManager;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;

import java.util.HashMap;

public final class LinkServiceManagerHelper {
    /**
     * 内部已经采用volatile修饰
     */
    private static volatile LinkServiceManagerHelper instance;
    private final LongLinkServiceManager manager;

    /**
     * The manager is fetched once at construction and kept for the helper's lifetime, so the
     * application context must be available before the first getInstance call.
     */
    private LinkServiceManagerHelper() {
        final Context context = AppContextHelper.getApplicationContext();
        this.manager = LongLinkServiceManager.getInstance(context);
    }

    /**
     * Double-checked locking: the volatile field makes the fully built helper visible to other
     * threads, and the class lock ensures only one instance is created.
     */
    public static LinkServiceManagerHelper getInstance() {
        if (instance == null) {
            synchronized (LinkServiceManagerHelper.class) {
                if (instance == null) {
                    instance = new LinkServiceManagerHelper();
                }
            }
        }
        return instance;
    }

    public final synchronized void setAppName(String appName) {
        manager.setAppName(appName);
    }

    public final synchronized void setDeviceId(String deviceId) {
        manager.setDeviceId(deviceId);
    }

    public final synchronized void setHostAddr(String host, int port, boolean useSsl) {
        manager.setHostAddr(host, port, useSsl);
    }

    public final synchronized void setProductId(String productId) {
        manager.setProductId(productId);
    }

    public final synchronized void setProductVersion(String productVersion) {
        manager.setProductVersion(productVersion);
    }

    public final void finish() {
        manager.finish();
    }

    public final String getCdid() {
        return manager.getCdid();
    }

    /**
     * ControlCenter.init passes a LongLinkCallbackImpl here.
     */
    public final void init(ILongLinkCallBack callBack) {
        manager.init(callBack);
    }

    public final boolean isConnected() {
        return manager.isConnected();
    }

    public final void sendPacketUplink(String service, String content) {
        manager.sendPacketUplink(service, content);
    }

    public final void sendPacketUplinkSync(byte[] data) {
        manager.sendPacketUplinkSync(data);
    }

    public final void setConnActionActive() {
        manager.setConnActionActive();
    }

    public final void setExtParaMap(HashMap<String, String> paraMap) {
        manager.setExtParaMap(paraMap);
    }

    /**
     * Reached from LongLinkControlCenter.setUserInfoChanged, after ControlCenter.setUserInfo has
     * already stored the pair in LongLinkAppInfo.
     */
    public final void setUserInfoChanged(String userId, String sessionId) {
        manager.setUserInfoChanged(userId, sessionId);
    }

    public final void setVerifyInfo(String verifyInfo) {
        manager.setVerifyInfo(verifyInfo);
    }

    public final void startLink() {
        manager.startLink();
    }

    public final void startLinkOnResume() {
        manager.startLinkOnResume();
    }

    public final void stopLink() {
        manager.stopLink();
    }

}
