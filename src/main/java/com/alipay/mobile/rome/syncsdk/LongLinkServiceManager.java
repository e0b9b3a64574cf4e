/*
 * Central entry point between the app and the long-link service. It holds one app-wide instance,
 * the caller's callback and a notifier that relays service events back to that callback. init
 * stores the callback, attaches the notifier and connects unless reconnection is force-stopped,
 * and finish stops the link and drops the callback. Every link operation first checks the current
 * link type and does nothing while long-link is disabled. The synchronized setters pass app,
 * device, product and host settings to the config singletons, serialized on this instance.
 */
package com.alipay.mobile.rome.syncsdk;

import android.content.Context;

import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;
import com.alipay.mobile.rome.syncsdk.config.LongLinkHostAddr;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.constant.LinkConstants;
import com.alipay.mobile.rome.syncsdk.service.ILongLinkNotifier;
import com.alipay.mobile.rome.syncsdk.service.LongLinkService;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import app.scanner.M;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class LongLinkServiceManager {

    private final Context context;

    /**
     * Volatile because finish and init can replace it while service threads read it. Readers copy
     * it to a local first, so a concurrent null cannot land between the check and the call.
     */
    private volatile ILongLinkCallBack callback;

    private final ILongLinkNotifier notifier;

    private volatile static LongLinkServiceManager instance;


    private LongLinkServiceManager(Context context) {
        this.context = context;
        this.notifier = new ILongLinkNotifierImpl();
    }


    /**
     * Only the SPDY and LONGLINK link types count as enabled; any other value returned by
     * getLinkType disables all link work here.
     */
    private static boolean isLongLinkDisabled() {

        LinkType linkType = LinkManager.getImpl().getLinkType();
        switch (linkType) {
            case SPDY:
            case LONGLINK:
                return false;
            default:
                return true;
        }
    }

    /**
     * Relays each service event to the current callback. With no callback the event is logged and
     * dropped, never queued.
     */
    class ILongLinkNotifierImpl implements ILongLinkNotifier {

        @Override
        public void onLongLinkDeviceBinded() {
            ILongLinkCallBack cb = callback;
            if (cb == null) {
                LogUtils.e(M.b(116484), M.b(116485));
                return;
            }

            cb.onLongLinkDeviceBinded();
        }

        @Override
        public void onLongLinkRegistered() {
            ILongLinkCallBack cb = callback;
            if (cb == null) {
                LogUtils.e(M.b(116486), M.b(116487));
                return;
            }

            cb.onLongLinkRegistered();
        }

        @Override
        public void onLongLinkUserBinded() {
            ILongLinkCallBack cb = callback;
            if (cb == null) {
                LogUtils.e(M.b(116488), M.b(116489));
                return;
            }

            cb.onLongLinkUserBinded();
        }

        @Override
        public void onReceivedPacketSync(byte[] data) {
            ILongLinkCallBack cb = callback;
            if (cb == null) {
                LogUtils.e(M.b(116490), M.b(116491));
                return;
            }

            // The parse start time is recorded only when a callback exists, just before it gets
            // the packet.
            LinkConstants.DATA_PARSE_START_TIME = System.currentTimeMillis();
            cb.processPacketSync(data);
        }
    }


    /**
     * Double-checked locking over the volatile field. Only the first caller's context is used,
     * reduced to the application context, so later context arguments are ignored and a null
     * context on the first call fails.
     */
    public static LongLinkServiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LongLinkServiceManager.class) {
                if (instance == null) {
                    instance = new LongLinkServiceManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The link is stopped before the callback is cleared, so events raised during the stop can
     * still reach it. Later notifications are logged and dropped.
     */
    public final void finish() {
        String TAG = M.b(110056);
        LogUtils.i(TAG, M.b(110057));
        stopLink();
        callback = null;
    }

    public final String getCdid() {
        String cdid = LongLinkAppInfo.getInstance().getCdid(context);
        String msg = M.b(110058) + cdid;
        String TAG = M.b(110059);
        LogUtils.i(TAG, msg);
        return cdid;
    }

    /**
     * The callback is stored even when null, which clears any earlier one. In that case, or when
     * long-link is disabled, the method returns before attaching the notifier or connecting.
     */
    public final void init(ILongLinkCallBack callback) {
        this.callback = callback;

        String TAG = M.b(110060);
        if (callback == null) {
            LogUtils.i(TAG, M.b(110061));
            return;
        }

        boolean longlinkDisabled = isLongLinkDisabled();
        if (longlinkDisabled) {
            LogUtils.i(TAG, M.b(110062));
            return;
        }

        LongLinkService.getInstance().setLongLinkNotifier(notifier);

        if (!ReconnCtrl.isForceStopped()) {
            LongLinkService.getInstance().connect();
        }

    }

    public final boolean isConnected() {
        if (isLongLinkDisabled()) {
            return false;
        }

        return LongLinkService.getInstance().isConnected();
    }

    public final void onLinkState(LinkState state) {
        ILongLinkCallBack cb = callback;
        if (cb == null) {
            LogUtils.e(M.b(110063), M.b(110064));
            return;
        }

        cb.onLinkState(state);
    }

    public final void onReceiveDirectData(byte[] data) {
        ILongLinkCallBack cb = callback;
        if (cb == null) {
            LogUtils.e(M.b(110065), M.b(110066));
            return;
        }

        cb.onReceiveDirectData(data);
    }

    /**
     * Without a callback a fixed fallback string is returned instead of null.
     */
    public final String queryUserId() {
        ILongLinkCallBack cb = callback;
        if (cb == null) {
            LogUtils.e(M.b(110067), M.b(110068));
            return M.b(110069);
        }

        return cb.queryUserId();
    }

    /**
     * Builds a JSON object holding topic and the parsed body under two keys and sends its text.
     * body must be JSON object text: for example a plain word throws JSONException in the
     * JSONObject constructor, which is logged, and nothing is sent.
     */
    public final void sendPacketUplink(String topic, String body) {
        String msg = M.b(110070) + topic + M.b(110071) + body;
        String suffix = M.b(110072);
        msg = msg + suffix;
        String TAG = M.b(110073);
        LogUtils.d(TAG, msg);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(M.b(110074), topic);
            JSONObject objItem = new JSONObject(body);
            jsonObject.put(M.b(110075), objItem);
            LongLinkService.getInstance().sendPacketUplink(jsonObject.toString());

        } catch (JSONException e) {
            LogUtils.e(TAG, M.b(110076) + e + suffix);
        }
    }

    /**
     * A null packet is logged as length 0 but is still passed on unchanged.
     */
    public final void sendPacketUplinkSync(byte[] packet) {
        int len = packet != null ? packet.length : 0;
        String msg = M.b(110077) + len + M.b(110078);
        String TAG = M.b(110079);
        LogUtils.d(TAG, msg);
        LongLinkService.getInstance().sendPacketUplinkSync(packet);
    }

    public final synchronized void setAppName(String appName) {
        String TAG = M.b(110080);
        LogUtils.i(TAG, M.b(110081) + appName + M.b(110082));
        LongLinkAppInfo.getInstance().setAppName(appName);
    }

    public final void setConnActionActive() {
        String TAG = M.b(110083);
        LogUtils.i(TAG, M.b(110084));
        ReconnCtrl.setConnActionActive();
    }

    public final synchronized void setDeviceId(String deviceId) {
        String TAG = M.b(110085);
        LogUtils.i(TAG, M.b(110086) + deviceId + M.b(110087));

        LongLinkAppInfo.getInstance().setDeviceId(deviceId);
    }

    public final synchronized void setHostAddr(String addrByHost, int port, boolean test) {
        String TAG = M.b(110088);
        String msg = M.b(110089) + addrByHost + M.b(110090) + port + M.b(110091) + test + M.b(110092);
        LogUtils.i(TAG, msg);

        LongLinkHostAddr.getInstance().setLongLinkAddr(addrByHost, port, test);
    }

    public final synchronized void setProductId(String productId) {
        String TAG = M.b(110093);
        LogUtils.i(TAG, M.b(110094) + productId + M.b(110095));

        LongLinkAppInfo.getInstance().setProductId(productId);
    }

    public final synchronized void setProductVersion(String productVersion) {
        String TAG = M.b(110096);
        LogUtils.i(TAG, M.b(110097) + productVersion + M.b(110098));

        LongLinkAppInfo.getInstance().setProductVersion(productVersion);
    }

    public final synchronized void setVerifyInfo(String verifyInfo) {
        String TAG = M.b(110099);
        LogUtils.i(TAG, M.b(110100) + verifyInfo + M.b(110101));

        LongLinkHostAddr.getInstance().setVerifyInfo(verifyInfo);
    }

    /**
     * Returns early when disabled or already connected, so repeated calls do not start a second
     * connect.
     */
    public final void startLink() {
        boolean longlinkDisabled = isLongLinkDisabled();
        String TAG = M.b(110102);

        if (longlinkDisabled) {
            LogUtils.i(TAG, M.b(110103));
            return;
        }

        if (LongLinkService.getInstance().isConnected()) {
            LogUtils.w(TAG, M.b(110104));
            return;
        }

        LongLinkService.getInstance().connect();
    }

    /**
     * For the SPDY type the service's connect setup runs first, then the ordinary startLink checks
     * apply. This test uses getType, while the disabled check uses getLinkType.
     */
    public final void startLinkOnResume() {
        if (isLongLinkDisabled()) {
            LogUtils.i(M.b(110105), M.b(110106));
            return;
        }

        if (LinkManager.getImpl().getType() == LinkType.SPDY) {
            initLongLinkConnect();
        }
        startLink();

    }

    /**
     * The reconnect sequence is reset before disconnecting. When disabled, only the log line runs.
     */
    public final void stopLink() {
        String TAG = M.b(110107);
        LogUtils.i(TAG, M.b(110108));

        if (isLongLinkDisabled()) {
            return;
        }

        ReconnCtrl.resetConnSeq();
        LongLinkService.getInstance().disConnect();
    }

    private static void initLongLinkConnect() {
        LongLinkService.getInstance().initConnect();
    }



    public final ILongLinkCallBack getLongLinkCallback() {
        return callback;
    }




    public final void setExtParaMap(HashMap<String, String> extMap) {
        LongLinkAppInfo.getInstance().setExtParaMap(extMap);
    }

    public final void setUserInfoChanged(String paraKey, String paraValue) {
        LongLinkService.getInstance().setUserInfoChanged(paraKey, paraValue);
    }

}
