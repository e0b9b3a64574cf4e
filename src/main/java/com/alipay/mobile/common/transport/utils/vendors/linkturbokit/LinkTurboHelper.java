/*
 * Connects the transport layer to a vendor network SDK that is reached only through reflection,
 * and turns its callbacks into auth state, preload notices and monitor logs. The singleton's
 * constructor first checks isNetCapabilityEnable. Then initialize starts a handler thread and
 * loads the SDK and constants classes, and registerApp passes that thread's handler to the SDK's
 * register call. Messages arriving on kitHandler are routed by what to the event, fence and bundle
 * handlers; the event path sets authSuccess, which getNetQosLevel requires before it queries the
 * SDK's QoE. Each reflective call catches Throwable and falls back to a sentinel or default value.
 */
package com.alipay.mobile.common.transport.utils.vendors.linkturbokit;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.common.transport.utils.vendors.VendorNetListener;
import com.alipay.mobile.common.transport.utils.vendors.base.VendorBaseNetCapability;
import com.alipay.mobile.common.transport.utils.vendors.base.VendorNetConstants;
import com.alipay.mobile.common.transport.utils.vendors.utils.VendorUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.StringTable;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class LinkTurboHelper implements VendorBaseNetCapability {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed helper
     * to other threads.
     */
    private static volatile LinkTurboHelper instance;

    /**
     * 是否注册成功
     */
    private volatile boolean authSuccess = false;

    /**
     * Bound to the helper's own HandlerThread looper. It stays null if the capability is disabled
     * or the looper is unavailable, and in that case registerApp hands null to the SDK.
     */
    private Handler handler = null;
    private VendorNetListener listener = null;
    /**
     * Loaded in initialize, and null when the capability is off or loading fails. Later reflective
     * calls on a null class then throw inside their try blocks and return their defaults.
     */
    private Class<?> linkTurboClass;
    private Class<?> constantsClass;

    /**
     * Private so instances come only from getInstance. The capability check runs once here, so
     * turning the switch on later does not initialize an instance that already exists.
     */
    private LinkTurboHelper(){
        String tag = StringTable.get(65626);
        try {
            if (!isNetCapabilityEnable()) {
                LogCatUtil.info(tag, StringTable.get(65627));
                return;
            }
            // initialize must come before registerApp, because registration reads constants from
            // constantsClass, invokes linkTurboClass and passes the handler created there.
            initialize();
            registerApp();

        }catch (Throwable throwable){
            LogCatUtil.error(tag, StringTable.get(65628) + throwable.toString());
        }

    }

    /**
     * Starts a dedicated HandlerThread for SDK callbacks, then loads the two SDK classes. A
     * class-loading failure is caught by the inner block, so the handler created just before is
     * kept.
     */
    private void initialize(){
        String tag = StringTable.get(65641);
        try {
            LogCatUtil.info(tag, StringTable.get(65642));
            HandlerThread handlerThread = new HandlerThread(StringTable.get(65643));
            handlerThread.start();
            if (handlerThread.getLooper() != null) {
                LogCatUtil.info(tag, StringTable.get(65644));
                handler = new kitHandler(handlerThread.getLooper());
            }

            try {
                linkTurboClass = Class.forName(StringTable.get(65645));
                constantsClass = Class.forName(StringTable.get(65646));
            } catch (Throwable throwable) {
                LogCatUtil.error(tag, StringTable.get(65647) + throwable.toString());
            }

        } catch (Throwable throwable){
            LogCatUtil.error(tag, StringTable.get(65648) + throwable.toString());
        }
    }

    // Registers with the vendor SDK via reflection; callbacks arrive on the handler.
    private void registerApp() {
        String tag = StringTable.get(65656);
        // -99 marks that the call threw or returned something other than an Integer.
        int regResult = -99;

        try {
            // getIntField returns -1 for a missing constant, and -1 ORed with anything stays -1
            // (for example -1 | 4 = -1), so one failed lookup makes the whole app type -1.
            int appType = getIntField(StringTable.get(65657)) | getIntField(StringTable.get(65658));
            int appPrio = getIntField(StringTable.get(65659));
            int appFlags = getIntField(StringTable.get(65660));
            // Static method invoked with a null receiver. Its return value is only logged;
            // authSuccess is set solely from the handler message with what 0 and arg1 1.
            Object rawRegisterResult = linkTurboClass.getMethod(StringTable.get(65661), int.class, int.class, int.class, Handler.class).invoke((Object)null, appType, appPrio, appFlags, handler);
            if (rawRegisterResult instanceof Integer) {
                regResult = (Integer)rawRegisterResult;
            }

            String regResultStr = String.valueOf(regResult);
            LogCatUtil.info(tag, StringTable.get(65662) + regResultStr);
        } catch (Throwable throwable){
            LogCatUtil.error(tag, StringTable.get(65663) + throwable.toString());
        }

    }

    /**
     * Handles fence callbacks (what 1). Only arg1 103 is interpreted, but every message carrying a
     * Bundle is still passed to the perf log.
     */
    private void handleFenceMessage(Message message) {
        String tag = StringTable.get(65671);
        int eventId = -1;
        int endTime = -1;
        if (message != null && message.obj instanceof Bundle) {
            int arg1 = message.arg1;
            Bundle fenceMsg = (Bundle)message.obj;
            // Bundle.getInt returns 0 for a missing key, so an absent status is treated like
            // status 0.
            int fenceStatus = fenceMsg.getInt(StringTable.get(65672));
            LogCatUtil.info(tag, StringTable.get(65673) + arg1 + StringTable.get(65674) + fenceStatus);
            switch(arg1) {
                case 103:
                    if (fenceStatus == 1) {
                        eventId = fenceMsg.getInt(StringTable.get(65675));
                        LogCatUtil.info(tag, StringTable.get(65676) + eventId);
                    }

                    if (fenceStatus == 2) {
                        endTime = fenceMsg.getInt(StringTable.get(65677));
                        LogCatUtil.info(tag, StringTable.get(65678) + endTime);
                        // Notifies the listener with type 3 and the end time only when a listener
                        // is set and the time is positive; statuses 1 and 0 only log.
                        if (listener != null && endTime > 0) {
                            listener.onPreLoadChange(3, endTime);
                        }
                    }

                    if (fenceStatus == 0) {
                        LogCatUtil.info(tag, StringTable.get(65679));
                    }
            }

            // arg1 goes in the event slot and fenceStatus is the action. eventId and endTime are
            // passed as the lag values, keep -1 unless status 1 or 2 filled them, and are dropped
            // by perfFenceEventLog when not positive.
            LinkTurboPerfUtils.perfFenceEventLog(arg1, fenceStatus, getLinkTurboVersion(), eventId, endTime);
        } else {
            LogCatUtil.error(tag, StringTable.get(65680));
        }

    }

    /**
     * The unsynchronized read serves the common case, and the second check inside the lock stops
     * two threads from both constructing an instance.
     */
    public static LinkTurboHelper getInstance() {
        if (instance != null) {
            return instance;
        } else {
            synchronized(LinkTurboHelper.class) {
                if (instance == null) {
                    instance = new LinkTurboHelper();
                }
            }

            return instance;
        }
    }

    /**
     * True only when the vendor system check passes and both SDK classes load; any load failure is
     * logged and gives false.
     */
    public static boolean isSupportLinkTurbo() {
        if (VendorUtils.isHonorSystem()) {
            try {
                Class.forName(StringTable.get(65681));
                Class.forName(StringTable.get(65682));
                return true;
            } catch (Throwable throwable) {
                String errorMsg = StringTable.get(65683) + throwable.toString();
                LogCatUtil.error(StringTable.get(65684), errorMsg);
            }
        }

        return false;
    }

    /**
     * Queries the SDK for this app's uid and reports true only for a raw value of exactly 1; -1
     * stands for a failed or non-Integer call.
     */
    public boolean getLinkTurboEnableState() {
        String tag = StringTable.get(65685);
        boolean enableResult = false;
        int rawEnable = -1;

        try {
            int uid = VendorUtils.getUid(TransportEnvUtil.getContext());
            Object enable = linkTurboClass.getMethod(StringTable.get(65686), int.class).invoke((Object)null, uid);
            if (enable instanceof Integer) {
                rawEnable = (Integer)enable;
            }
        } catch (Throwable throwable) {
            LogCatUtil.error(tag, StringTable.get(65687) + throwable);
        }

        if (rawEnable == 1) {
            enableResult = true;
        }

        String rawEnableStr = String.valueOf(rawEnable);
        LogCatUtil.info(tag, StringTable.get(65688) + rawEnableStr);
        return enableResult;
    }

    /**
     * Returns the SDK version string, or the string-table default when the call fails or returns a
     * non-String. It is called on each fence and registration event to tag the perf logs.
     */
    public String getLinkTurboVersion() {
        String tag = StringTable.get(65689);
        String version = StringTable.get(65690);

        try {
            Object rawVersion = linkTurboClass.getMethod(StringTable.get(65691)).invoke((Object)null);
            if (rawVersion instanceof String) {
                version = (String)rawVersion;
            }
        } catch (Throwable throwable) {
            LogCatUtil.error(tag, StringTable.get(65692) + throwable);
        }

        String versionStr = String.valueOf(version);
        LogCatUtil.info(tag, StringTable.get(65693) + versionStr);
        return version;
    }



    /**
     * Checks run in order: capability switch, then auth, then a live QoE query. Raw QoE 4 maps to
     * good and 5 to bad; 0, the -1 failure value and anything else map to NET_QOS_FAIL.
     */
    @Override
    public int getNetQosLevel() {
        try {
            if(!isNetCapabilityEnable()){
                return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
            }
            if(!isAuthSuccess()){
                return VendorNetConstants.OLK_AUTH_FAIL;
            }
            int qos = getNetworkQoE();
            if (qos == 0){
                return VendorNetConstants.NET_QOS_FAIL;
            }
            if (qos == 4){
                return VendorNetConstants.NET_QOS_GOOD;
            }
            if (qos == 5){
                return VendorNetConstants.NET_QOS_BAD;
            }
            return VendorNetConstants.NET_QOS_FAIL;

        }catch (Throwable throwable){
            LogCatUtil.error(StringTable.get(65695), StringTable.get(65694) + throwable.toString());
        }
        return VendorNetConstants.NET_QOS_FAIL;
    }

    public int getNetworkQoE() {
        int uid = VendorUtils.getUid(TransportEnvUtil.getContext());
        return getQoeForUid(uid);
    }

    /**
     * Requires the transport strategy switch, Android 12 (API level S, 31) or higher, and
     * isSupportLinkTurbo. It repeats the class lookups on every call, including each
     * getNetQosLevel call.
     */
    @Override
    public boolean isNetCapabilityEnable() {
        if (!TransportStrategy.enableHonorPerf()) {
            return false;
        }else{
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ) {
                return false;
            }else{
                if(isSupportLinkTurbo()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Holds one listener; a new call replaces the previous one, and handleFenceMessage reads it on
     * the handler thread.
     */
    public void registerListener(VendorNetListener netListener) {
        LogCatUtil.info(StringTable.get(65696), StringTable.get(65697));
        this.listener = netListener;
    }

    /**
     * Calls the SDK's no-argument unregister method and only logs the result (-99 if the call
     * failed); authSuccess is not changed here.
     */
    public void unregisterApp() {
        String tag = StringTable.get(65698);
        int unregisterResult = -99;

        try {
            Object unregisterResultObj = linkTurboClass.getMethod(StringTable.get(65699)).invoke((Object)null);
            if (unregisterResultObj instanceof Integer) {
                unregisterResult = (Integer)unregisterResultObj;
            }
        } catch (Throwable throwable) {
            LogCatUtil.error(tag, StringTable.get(65700) + throwable.toString());
        }

        String unregisterResultStr = String.valueOf(unregisterResult);
        LogCatUtil.info(tag, StringTable.get(65701) + unregisterResultStr);

    }

    /**
     * Logs messages with what 2; only arg1 201 extracts a uid and timestamp from the Bundle.
     */
    private static void logBundleMessage(Message message) {
        String tag = StringTable.get(65664);
        if (message == null) {
            LogCatUtil.warn(tag, StringTable.get(65665));
        } else {
            LogCatUtil.info(tag, StringTable.get(65666) + message.toString());
            int eventType = message.arg1;
            Bundle fenceMsg = (Bundle)message.obj;
            if (eventType == 201) {
                int uid = fenceMsg.getInt(StringTable.get(65667));
                int timeStamp = fenceMsg.getInt(StringTable.get(65668));
                LogCatUtil.info(tag, StringTable.get(65669) + uid + StringTable.get(65670) + timeStamp);
            }

        }
    }

    /**
     * Reads a public static field of constantsClass; -1 signals a missing class or field or a
     * non-Integer value.
     */
    private int getIntField(String fieldName) {
        Object CONSTANTS = null;

        try {
            CONSTANTS = constantsClass.getField(fieldName).get((Object)null);
        } catch (Throwable throwable) {
            LogCatUtil.error(StringTable.get(65640), StringTable.get(65638) + fieldName + StringTable.get(65639) + throwable.toString());
        }

        return CONSTANTS != null && CONSTANTS instanceof Integer ? (Integer)CONSTANTS : -1;
    }

    /**
     * Fetches the SDK's QoE Bundle for the uid. qoe stays -1 if the call fails or returns no
     * Bundle, and getNetQosLevel maps that to NET_QOS_FAIL.
     */
    private int getQoeForUid(int uid) {
        String tag = StringTable.get(65629);
        int qoe = -1;
        Bundle bundle = null;

        try {
            Object bundleObj = linkTurboClass.getMethod(StringTable.get(65630), int.class).invoke((Object)null, uid);
            if (bundleObj instanceof Bundle) {
                bundle = (Bundle)bundleObj;
            }
        } catch (Throwable throwable) {
            LogCatUtil.error(tag, StringTable.get(65631) + throwable);
        }

        if (bundle == null) {
            LogCatUtil.warn(tag, StringTable.get(65632));
        } else {
            // The level is only logged; only the qoe value is returned.
            int level = bundle.getInt(StringTable.get(65633));
            qoe = bundle.getInt(StringTable.get(65634));
            LogCatUtil.info(tag, StringTable.get(65635) + level + StringTable.get(65636) + qoe + StringTable.get(65637) + uid);
        }
        return qoe;

    }

    /**
     * Handles what 0 events: arg1 1 carries the registration result and arg1 2 the app-exit
     * result, each as an Integer in obj.
     */
    private void handleEventMessage(Message message) {
        String tag = StringTable.get(65649);
        if (message == null) {
            LogCatUtil.error(tag, StringTable.get(65650));
            return;
        }
        int reportApp = message.arg1;
        LogCatUtil.info(tag, StringTable.get(65651) + message.toString());
        switch(reportApp) {
            case 1:
                int result = (Integer)message.obj;
                // 0 is the only value that sets authSuccess true; any other code clears it, so a
                // later failed report revokes an earlier success.
                if (result == 0) {
                    LogCatUtil.info(tag, StringTable.get(65654));
                    authSuccess = true;
                } else {
                    authSuccess = false;
                    String errorCode = String.valueOf(result);
                    LogCatUtil.info(tag, StringTable.get(65655) + errorCode);
                }
                // Logged for both outcomes, with the raw result code and the updated flag.
                LinkTurboPerfUtils.perfRegisterLog(result, authSuccess, getLinkTurboVersion());
                break;
            case 2:
                int AppExitResult = (Integer)message.obj;
                String AppExitResultStr = String.valueOf(AppExitResult);
                LogCatUtil.info(tag, StringTable.get(65653) + AppExitResultStr);
                break;
            default:
                LogCatUtil.error(tag, StringTable.get(65652) + message.what);
        }

    }

    @Override
    public int clearSocketPriority(String ip, int port, int requesterCode) {
        return VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
    }

    @Override
    public int getAppDenyFlag() {
        return VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
    }

    @Override
    public int getNetworkScore() {
        return VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
    }

    /**
     * Reflects only the latest registration event, and is false before any such event arrives.
     */
    @Override
    public boolean isAuthSuccess() {
        return authSuccess;
    }

    @Override
    public int setApState(boolean ap) {
        return VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
    }

    @Override
    public int setRealTimeEvent(int eventType) {
        return VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
    }

    @Override
    public int setSocketPriority(String ip, int port, int level) {
        return VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
    }


    /**
     * Runs on the helper's HandlerThread, so SDK callbacks are processed one at a time off the
     * caller's thread.
     */
    @MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
    public class kitHandler extends Handler {
        public kitHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            String tag = StringTable.get(87578);
            if (msg == null) {
                LogCatUtil.error(tag, StringTable.get(87579));
                return;
            }
            LogCatUtil.info(tag, StringTable.get(87580) + msg.toString());
            // what 0 goes to registration and exit events, 1 to fence events and 2 to bundle
            // logging; other values are only logged.
            switch(msg.what) {
                case 0:
                    handleEventMessage(msg);
                    break;
                case 1:
                    handleFenceMessage(msg);
                    break;
                case 2:
                    logBundleMessage(msg);
                    break;
                default:
                    LogCatUtil.error(tag, StringTable.get(87581) + msg.what);
            }

        }
    }


}
