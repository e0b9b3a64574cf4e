/*
 * Connects the transport layer to a vendor network service that is reached only through reflection
 * and a content provider. It exposes the network score, QoS level, app deny flag, socket priority,
 * foreground state and real-time events. Each public operation first checks that the capability is
 * enabled on this device, then that authorization succeeded, and only then sends a request Bundle
 * through sendBundle and reads an int from the reply. Authorization arrives asynchronously: the
 * constructor hands a Messenger's binder to the vendor provider, and the Handler's reply sets the
 * authorized flag. Until that reply arrives, every auth-gated call returns OLK_AUTH_FAIL. Score
 * and deny-flag queries are throttled to one real query per second, and several results are
 * reported as monitor events from the main process only.
 */
package com.alipay.mobile.common.transport.utils.vendors.olk;

import android.annotation.TargetApi;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import androidx.annotation.NonNull;

import app.scanner.StringTable;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.common.transport.utils.vendors.base.VendorBaseNetCapability;
import com.alipay.mobile.common.transport.utils.vendors.base.VendorNetConstants;
import com.alipay.mobile.common.transport.utils.vendors.utils.VendorUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class OlkNetHelper implements VendorBaseNetCapability {

    private static OlkNetHelper instance;

    private static long lastTimestamp;
    /**
     * These hold the times of the last real score and deny-flag queries. They are static and start
     * at zero, so the first query after loading always reaches the service.
     */
    private static long lastScoreQueryTime;
    private static long lastDenyQueryTime;

    /**
     * Throttled calls made within a second of the previous query return these values. They keep
     * the last value read from a reply and start at 0.
     */
    private int cachedNetworkScore = 0;
    private int cachedAppDenyFlag = 0;

    /**
     * Only the messenger Handler writes this, on the main looper, and every auth-gated method
     * reads it.
     */
    private boolean authorized = false;
    /**
     * This is set as soon as registration is first attempted, so registerOlkCallback tries at most
     * once per instance, even if that attempt failed.
     */
    private boolean callbackRegistered = false;

    // Receives the authorization result from the vendor service; code 1001 means authorized
    private Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            final String TAG = StringTable.get(110767);
            try {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                // Bundle.getInt returns 0 for a missing key, and 0 counts as not authorized.
                int res = data.getInt(StringTable.get(110768));
                StringBuilder sb = new StringBuilder();
                sb.append(StringTable.get(110769)).append(res);
                LogCatUtil.info(TAG, sb.toString());
                if (res == 1001) {
                    // Every later reply overwrites the flag, so a result other than 1001 withdraws
                    // authorization for all later calls.
                    authorized = true;
                } else {
                    authorized = false;
                }

                HashMap<String, String> map = new HashMap<>();
                map.put(StringTable.get(110770), authorized ? StringTable.get(110771) : StringTable.get(110772));
                // getCapabilityLevel and getSdkVersion each make a synchronous reflective call
                // here on the main thread. The event therefore carries the capability state and
                // library version seen at the moment of the auth reply.
                int level = getCapabilityLevel();
                map.put(StringTable.get(110773), String.valueOf(level));
                map.put(StringTable.get(110774), getSdkVersion());
                reportNetEvent(StringTable.get(110775), res, map);
            } catch (Throwable t) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringTable.get(110776)).append(t.toString());
                LogCatUtil.error(TAG, sb.toString());
            }
        }
    });

    /**
     * Runs only from getInstance. When the capability is off, nothing is registered and authorized
     * stays false, so every auth-gated method returns OLK_AUTH_FAIL for the life of the singleton.
     */
    private OlkNetHelper() {
        try {
            if (!isNetCapabilityEnable()) {
                return;
            }

            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            Context context = TransportEnvUtil.getContext();
            // Registration runs as an IO task, so the constructor returns before the provider is
            // called and authorization arrives later.
            registerMessenger(context, messenger, StringTable.get(130784));
        } catch (Throwable t) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringTable.get(130785)).append(t.toString());
            LogCatUtil.error(StringTable.get(130786), sb.toString());
        }
    }

    /**
     * Queries the capability state reported by the vendor service.
     */
    private int getCapabilityLevel() {
        final String TAG = StringTable.get(130787);
        try {
            if (!isNetCapabilityEnable()) {
                return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
            }

            // Unlike the other queries, this one is not gated on authorization, so it still runs
            // inside the auth reply handler when the result was a failure.
            Bundle ext = new Bundle();
            ext.putString(StringTable.get(130788), StringTable.get(130789));
            Bundle retBundle = sendBundle(ext);
            if (retBundle == null) {
                LogCatUtil.info(TAG, StringTable.get(130790));
                return VendorNetConstants.OLK_BUNDLE_RESULT_NULL;
            }
            int applyRet = retBundle.getInt(StringTable.get(130791));
            int booleanRet = retBundle.getInt(StringTable.get(130792));
            StringBuilder sb = new StringBuilder();
            sb.append(StringTable.get(130793)).append(applyRet).append(StringTable.get(130794)).append(booleanRet);
            LogCatUtil.info(TAG, sb.toString());
            // The value under the second key is returned; the first value is only logged.
            return booleanRet;
        } catch (Throwable t) {
            LogCatUtil.error(TAG, StringTable.get(130795), t);
            return VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
        }
    }

    /**
     * Reads the version string of the vendor network library via reflection.
     */
    private String getSdkVersion() {
        try {
            if (!isNetCapabilityEnable()) {
                return VendorNetConstants.VENDOR_UNKNOWN_ERROR_STR;
            }
            Context context = TransportEnvUtil.getContext();
            // The class and methods are looked up by reflection on every call. Any failure,
            // including a missing class or method, returns VENDOR_UNKNOWN_ERROR_STR instead of
            // throwing.
            Class<?> cls = Class.forName(StringTable.get(130801));
            Method factoryMethod = cls.getMethod(StringTable.get(130802), Context.class);
            factoryMethod.setAccessible(true);
            Object iNetManager = factoryMethod.invoke(null, context);

            Method versionGetter = cls.getMethod(StringTable.get(130803));
            versionGetter.setAccessible(true);
            String version = (String) versionGetter.invoke(iNetManager);
            return version;
        } catch (Throwable e) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringTable.get(130804)).append(e.toString());
            LogCatUtil.error(StringTable.get(130805), sb.toString());
            return VendorNetConstants.VENDOR_UNKNOWN_ERROR_STR;
        }
    }

    /**
     * Lazy singleton with a locked second check, so the registration side effect in the
     * constructor happens only for the first caller.
     */
    public static OlkNetHelper getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (OlkNetHelper.class) {
            if (instance == null) {
                instance = new OlkNetHelper();
            }
        }
        return instance;
    }

    @Override
    public int clearSocketPriority(String family, int type, int protocol) {
        final String KEY_TO_RESULT = StringTable.get(130806);
        final String TAG = StringTable.get(130807);
        try {
            // Every auth-gated method checks in this order, capability first and then
            // authorization. A disabled device therefore reports VENDOR_CAPABILITY_NOT_ENABLE
            // rather than OLK_AUTH_FAIL.
            if (!isNetCapabilityEnable()) {
                return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
            }

            if (!isAuthSuccess()) {
                return VendorNetConstants.OLK_AUTH_FAIL;
            }

            Bundle ext = new Bundle();
            ext.putString(StringTable.get(130808), StringTable.get(130809));
            ext.putString(StringTable.get(130810), family);
            ext.putInt(StringTable.get(130811), type);
            ext.putInt(StringTable.get(130812), protocol);
            Bundle retBundle = sendBundle(ext);
            // Here both a null reply and a thrown error yield -1, whereas the query methods return
            // named constants.
            if (retBundle == null) {
                LogCatUtil.warn(TAG, StringTable.get(130813));
                return -1;
            }

            LogCatUtil.info(TAG, StringTable.get(130814) + retBundle.getInt(KEY_TO_RESULT));
            return retBundle.getInt(KEY_TO_RESULT);
        } catch (Throwable t) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringTable.get(130815)).append(t.toString());
            LogCatUtil.error(TAG, sb.toString());
        }
        return -1;
    }

    @Override
    public int getAppDenyFlag() {
        final String TAG = StringTable.get(130816);
        try {
            if (!isNetCapabilityEnable()) {
                return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
            }

            if (!isAuthSuccess()) {
                return VendorNetConstants.OLK_AUTH_FAIL;
            }

            // Query at most once per second, otherwise return the cached value
            long now = System.currentTimeMillis();
            // Example: a real query at 10000 ms stores 10000, calls at 10400 and 10999 return
            // cachedAppDenyFlag, and a call at 11000 queries again. The timestamp is stored before
            // the query, so a null reply or exception also blocks new queries for one second while
            // the cache keeps its older value.
            long diff = now - lastDenyQueryTime;
            if (diff < TimeUnit.SECONDS.toMillis(1)) {
                return cachedAppDenyFlag;
            }else {
                lastDenyQueryTime = now;
            }

            Bundle ext = new Bundle();
            ext.putString(StringTable.get(130817), StringTable.get(130818));
            Bundle retBundle = sendBundle(ext);
            if (retBundle == null) {
                LogCatUtil.info(TAG, StringTable.get(130819));
                return VendorNetConstants.OLK_BUNDLE_RESULT_NULL;
            }
            int res = retBundle.getInt(StringTable.get(130820));
            int denyFlag = retBundle.getInt(StringTable.get(130821));
            // The cache changes only after a non-null reply is read; every early return leaves it
            // as it was.
            cachedAppDenyFlag = denyFlag;
            StringBuilder sb = new StringBuilder();
            sb.append(StringTable.get(130822)).append(res).append(StringTable.get(130823)).append(denyFlag);
            LogCatUtil.info(TAG, sb.toString());
            return denyFlag;
        } catch (Throwable t) {
            LogCatUtil.error(TAG, StringTable.get(130824), t);
            return VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
        }
    }

    @Override
    public int getNetQosLevel() {
        // Maps the score through fixed bands: below 0 gives NET_QOS_FAIL, 0 to 59 NET_QOS_BAD, 60
        // to 100 NET_QOS_GOOD and above 100 NET_QOS_WAVED. For example, 59 gives BAD, 60 gives
        // GOOD and 101 gives WAVED. Error constants returned by getNetworkScore land in whichever
        // band their numeric value falls into.
        int score = getNetworkScore();
        if (score < 0){
            return VendorNetConstants.NET_QOS_FAIL;
        }
        if (score >= 0 && score <= 59) {
            return VendorNetConstants.NET_QOS_BAD;
        }
        if (score >= 60 && score <= 100) {
            return VendorNetConstants.NET_QOS_GOOD;
        }
        if (score > 100) {
            return VendorNetConstants.NET_QOS_WAVED;
        }
        return VendorNetConstants.NET_QOS_FAIL;
    }

    @Override
    public int getNetworkScore() {
        final String TAG = StringTable.get(130825);
        try {
            if (!isNetCapabilityEnable()) {
                return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
            }

            if (!isAuthSuccess()) {
                return VendorNetConstants.OLK_AUTH_FAIL;
            }

            // Query at most once per second, otherwise return the cached value
            long now = System.currentTimeMillis();
            // This is the same one-second throttle as in getAppDenyFlag but with its own
            // timestamp, so score and deny-flag queries do not hold each other back.
            long diff = now - lastScoreQueryTime;
            if (diff < TimeUnit.SECONDS.toMillis(1)) {
                return cachedNetworkScore;
            } else {
                lastScoreQueryTime = now;
            }

            Bundle ext = new Bundle();
            ext.putString(StringTable.get(130826), StringTable.get(130827));
            Bundle retBundle = sendBundle(ext);
            if (retBundle == null) {
                LogCatUtil.info(TAG, StringTable.get(130828));
                return VendorNetConstants.OLK_BUNDLE_RESULT_NULL;
            }
            int res = retBundle.getInt(StringTable.get(130829));
            int score = retBundle.getInt(StringTable.get(130830));
            StringBuilder sb = new StringBuilder();
            sb.append(StringTable.get(130831)).append(res).append(StringTable.get(130832)).append(score);
            LogCatUtil.info(TAG, sb.toString());
            // Only a non-null reply updates the cache, so the capability, auth and null-reply
            // returns keep the previous score.
            cachedNetworkScore = score;
            return score;
        } catch (Throwable t) {
            LogCatUtil.error(TAG, StringTable.get(130833), t);
            return VendorNetConstants.VENDOR_CAPABILITY_UNKNOWN;
        }
    }

    @Override
    public boolean isAuthSuccess() {
        return authorized;
    }

    @Override
    public boolean isNetCapabilityEnable() {
        // All three conditions must hold: the strategy switch, the vendor system check, and an SDK
        // level of at least Android 12 (API 31).
        if (!TransportStrategy.enableOppoPerf()) {
            return false;
        }
        if (!VendorUtils.isOppoSystem()) {
            return false;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public void registerOlkCallback(Context context, OlkScoreCb scb){
        final String TAG = StringTable.get(130834);
        try {
            if (!isNetCapabilityEnable()) {
                return;
            }

            if (!isAuthSuccess()) {
                return;
            }

            // The flag is set before the reflective calls, so if loading a class or registering
            // throws, later calls return here without retrying.
            if (callbackRegistered) {
                return;
            }
            callbackRegistered = true;

            Class<?> clazzInterface = Class.forName(StringTable.get(130835));
            Class<?> clazzInterfaceCallback = Class.forName(StringTable.get(130836));
            // The client object comes from a static factory that takes a Context, and the
            // registered callback is an object of the loaded callback type that OlkProxy builds
            // around scb.
            Method CLIENT = clazzInterface.getMethod(StringTable.get(130837), Context.class);
            CLIENT.setAccessible(true);
            Object instance = CLIENT.invoke(null, context);
            OlkProxy olkProxy = new OlkProxy(scb);
            Object inst = olkProxy.getInstance(clazzInterfaceCallback);
            Method mRegisterCallback = clazzInterface.getDeclaredMethod(StringTable.get(130838),int.class, clazzInterfaceCallback);
            mRegisterCallback.setAccessible(true);
            // The int returned by registration is only logged; no code path acts on it.
            int result = (int) mRegisterCallback.invoke(instance, 3, inst);
            LogCatUtil.debug(TAG, StringTable.get(130839) + result);
        } catch (Throwable t) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringTable.get(130840)).append(t.toString());
            LogCatUtil.error(TAG, sb.toString());
        }
    }

    @Override
    public int setApState(boolean fg) {
        final String TAG = StringTable.get(130841);
        try {
            if (!isNetCapabilityEnable()) {
                return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
            }

            if (!isAuthSuccess()) {
                return VendorNetConstants.OLK_AUTH_FAIL;
            }

            Bundle ext = new Bundle();
            // The returned value is the reply's int result, or -1 when the reply is null or an
            // exception occurs.
            ext.putBoolean(StringTable.get(130842), fg);
            ext.putString(StringTable.get(130843), StringTable.get(130844));

            Bundle retBundle = sendBundle(ext);
            if (retBundle == null) {
                LogCatUtil.info(TAG, StringTable.get(130845));
                return -1;
            }

            int result = retBundle.getInt(StringTable.get(130846));
            LogCatUtil.info(TAG, StringTable.get(130847) + result);
            return result;
        }  catch (Throwable e) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringTable.get(130848)).append(e.toString());
            LogCatUtil.error(TAG, sb.toString());
        }
        return -1;
    }

    @Override
    public int setRealTimeEvent(int event) {
        final String KEY_TO_REAL_TIME_EVENT = StringTable.get(130849);
        final String TAG = StringTable.get(130850);
        try {
            if (!isNetCapabilityEnable()) {
                return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
            }

            if (!isAuthSuccess()) {
                return VendorNetConstants.OLK_AUTH_FAIL;
            }

            Bundle ext = new Bundle();
            ext.putString(StringTable.get(130851), StringTable.get(130852));
            // The request and the reported map use the same key, so the monitor event records the
            // event code under the name the service received.
            ext.putInt(KEY_TO_REAL_TIME_EVENT, event);

            Bundle retBundle = sendBundle(ext);
            if (retBundle == null) {
                LogCatUtil.warn(TAG, StringTable.get(130853));
                return -1;
            }

            int result = retBundle.getInt(StringTable.get(130854));
            LogCatUtil.info( TAG, StringTable.get(130855) + result);

            // The event is reported only after a non-null reply, so failed sends produce no
            // monitor event.
            HashMap<String,String> map = new HashMap<>();
            map.put(KEY_TO_REAL_TIME_EVENT, String.valueOf(event));
            reportNetEvent(StringTable.get(130856), result, map);

            return result;
        } catch (Throwable e) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringTable.get(130857)).append(e.toString());
            LogCatUtil.error(TAG, sb.toString());
        }
        return -1;
    }

    @Override
    public int setSocketPriority(String socketType, int processName, int priority) {
        final String TAG = StringTable.get(130858);
        try {
            if (!isNetCapabilityEnable()) {
                return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
            }

            if (!isAuthSuccess()) {
                return VendorNetConstants.OLK_AUTH_FAIL;
            }

            Bundle ext = new Bundle();
            ext.putString(StringTable.get(130859), StringTable.get(130860));
            ext.putString(StringTable.get(130861), socketType);
            ext.putInt(StringTable.get(130862), processName);
            ext.putInt(StringTable.get(130863), priority);
            ext.putInt(StringTable.get(130864), 16);

            Bundle retBundle = sendBundle(ext);
            if (retBundle == null) {
                LogCatUtil.warn(TAG, StringTable.get(130865));
                return -1;
            }
            int result = retBundle.getInt(StringTable.get(130866));
            LogCatUtil.info(TAG, StringTable.get(130867) + result);

            // Only socketType and processName are reported; priority is sent to the service but
            // not recorded.
            HashMap<String,String> map = new HashMap<>();
            map.put(StringTable.get(130868), socketType);
            map.put(StringTable.get(130869), String.valueOf(processName));
            reportNetEvent(StringTable.get(130870), result, map);
            return result;
        } catch (Throwable e) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringTable.get(130871)).append(e.toString());
            LogCatUtil.error(TAG, sb.toString());
        }
        return -1;
    }

    // Hands the messenger's binder to the vendor content provider so it can reply with the auth result
    @TargetApi(Build.VERSION_CODES.N)
    private void registerMessenger(final Context context, final Messenger messenger, final String clientName) {
        // Runs off the caller's thread. The provider client is confined to this task and closed in
        // finally, whether the call succeeds or throws.
        NetworkAsyncTaskExecutor.executeIO(new Runnable() {
            @Override
            public void run() {
                Bundle param = new Bundle();
                IBinder iBinder = messenger.getBinder();
                // This binder is how the provider sends the authorization reply back to the
                // Handler on the main looper.
                param.putBinder(StringTable.get(110655), iBinder);
                param.putString(StringTable.get(110656), StringTable.get(110657));

                Uri uri = Uri.parse(StringTable.get(110658));

                ContentResolver contentResolver = context.getContentResolver();
                ContentProviderClient client = contentResolver.acquireUnstableContentProviderClient(uri);
                try {
                    client.call(StringTable.get(110659), clientName, param);
                } catch (Throwable e) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringTable.get(110661)).append(e.toString());
                    LogCatUtil.error(StringTable.get(110660), sb.toString());
                } finally {
                    if (client != null) {
                        client.close();
                    }
                }
            }
        });

    }

    // Sends a request bundle to the vendor manager via reflection and returns its reply
    private static Bundle sendBundle(Bundle bundle) {
        try {
            // The manager class, its factory and the send method are resolved again on every
            // request; nothing is cached between calls.
            Class<?> managerClass = Class.forName(StringTable.get(130796));
            Method getManagerMethod = managerClass.getMethod(StringTable.get(130797), new Class[]{Context.class});
            getManagerMethod.setAccessible(true);
            Object manager = getManagerMethod.invoke((Object) null, new Object[]{TransportEnvUtil.getContext()});
            Method sendMethod = managerClass.getMethod(StringTable.get(130798), new Class[]{Bundle.class});
            sendMethod.setAccessible(true);
            return (Bundle) sendMethod.invoke(manager, bundle);
        } catch (Throwable t) {
            // rethrow passes the original Throwable up unwrapped, including checked reflection
            // exceptions, so the catch block in each caller chooses the fallback value.
            throw rethrow(t);
        }
    }

    private void reportNetEvent(final String subType, final int resultCode, final Map<String, String> map) {
        try {
            // Only the main process records events; in other processes the call returns silently.
            if (!MiscUtils.isMainProcess(TransportEnvUtil.getContext())) {
                return;
            }

            NetworkAsyncTaskExecutor.executeIO(new Runnable() {
                @Override
                public void run() {
                    MonitorLoggerModel model = new MonitorLoggerModel();
                    String bizType = StringTable.get(110674);
                    model.setBizType(bizType);
                    model.setSubType(subType);
                    model.setParam1(bizType);
                    model.setParam2(StringTable.get(110675));
                    model.setParam3(StringTable.get(110676));

                    model.getExtPramas().put(StringTable.get(110677), StringTable.get(110678));
                    model.getExtPramas().put(StringTable.get(110679), String.valueOf(resultCode));
                    // map may be null, in which case only the fixed entries and the result code
                    // are recorded.
                    if (map != null) {
                        model.getExtParams().putAll(map);
                    }

                    String modelString = model.toString();
                    LogCatUtil.debug(StringTable.get(110680), modelString);
                    MonitorInfoUtil.record(model);
                }
            });
        } catch (Throwable t) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringTable.get(130799)).append(t.toString());
            LogCatUtil.error(StringTable.get(130800), sb.toString());
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so this
        // throws the original Throwable unchanged. The declared RuntimeException is never actually
        // returned; it only lets callers write throw rethrow(t) to satisfy the compiler.
        throw (T) thrown;
    }
}
