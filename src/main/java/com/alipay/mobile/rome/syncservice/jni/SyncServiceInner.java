/* Stand-in for the native sync engine's JNI entry class. The native engine is not part of this build:
 * registrations and reports reach nothing, and an upstream message gets no id. */
package com.alipay.mobile.rome.syncservice.jni;

import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.ISyncUpCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;

public class SyncServiceInner {
    public static String sendUpstreamMessage(SyncUpMessage message) { return null; }

    public static void flushDownstreamSyncKey(String appName, String business, String principalId, long syncKey) { }

    public static void registerDownstreamBusiness(String appName, String business, ISyncCallback callback) { }

    public static void registerPushBusiness(ISyncCallback callback) { }

    public static void registerUpstreamBusiness(String appName, String business, ISyncUpCallback callback) { }

    public static void reportBusinessMessageReceived(SyncMessage message) { }

    public static void unregisterDownstreamBusiness(String appName, String business) { }

    public static void unregisterUpstreamBusiness(String appName, String business) { }
}
