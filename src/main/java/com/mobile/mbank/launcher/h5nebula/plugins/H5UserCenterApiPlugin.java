/*
 * Handles user-center actions sent from H5 pages. The constructor fills the events list, and
 * onPrepare passes it to the filter, so those action names are routed to handleEvent. getConfig
 * builds a separate static registration describing the bundle, class, scope and event names.
 * handleEvent acts on two actions: one withdraws privacy consent and then exits the app, the other
 * opens PrivacyActivity. On the withdraw path, exitTask is shared between a 5-second timer and the
 * RPC callbacks, so the app exits as soon as the server replies or the timer expires, whichever
 * comes first.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.data.AppPreference;
import com.mobile.mbank.common.api.model.AppProtocolInfoBean;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.model.request.RevertProtocolBody;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.rpc.UserInfoRpcRequestModel;
import com.mobile.mbank.common.api.utils.DeviceUtil;
import com.mobile.mbank.common.api.utils.H5ActivityManager;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.UIHandler;
import com.mobile.mbank.launcher.activity.PrivacyActivity;
import com.mobile.mbank.launcher.rpc.RpcRequestModel;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.ArrayList;

public class H5UserCenterApiPlugin extends H5SimplePlugin {
    private final ArrayList<String> events = new ArrayList<>();
    /**
     * Overwritten on every event, so it always refers to the page that sent the most recent call.
     */
    private BaseFragmentActivity activity;
    /**
     * The pending exit runnable. Posting it with removeCallbacks first cancels the delayed copy,
     * so the exit runs once, immediately, rather than again later.
     */
    private Runnable exitTask;

    public H5UserCenterApiPlugin() {
        events.add(StringTable.lookup(108286));
        events.add(StringTable.lookup(108287));
        events.add(StringTable.lookup(108288));
        events.add(StringTable.lookup(108289));
    }

    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = StringTable.lookup(108290);
        config.className = H5UserCenterApiPlugin.class.getName();
        config.scope = StringTable.lookup(108291);
        config.setEvents(StringTable.lookup(108292));
        config.setEvents(StringTable.lookup(108293));
        config.setEvents(StringTable.lookup(108294));
        config.setEvents(StringTable.lookup(108295));
        return config;
    }

    /**
     * Every tracked activity is finished before System.exit(0) ends the process, and nothing after
     * that call runs.
     */
    private static void exitApp() {
        H5ActivityManager.getInstance().finishAllActivity();
        System.exit(0);
    }

    /**
     * Sends a stored preference value to the server. The local preference is written only when the
     * response header matches the expected code; a null header or any other code is only logged.
     */
    public void doSaveAgreedPrivacy() {
        String sharePreferences = AppPreference.getInstance().getSharePreferences(StringTable.lookup(108296), StringTable.lookup(108297));
        BaseRequest request = RpcRequestModel.saveAgreedPrivacyRequest(sharePreferences, StringTable.lookup(108298));
        RpcTaskHelper.getInstance().performTask(request, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<com.alibaba.fastjson.JSONObject>>() {

            @Override
            public void onResponse(BaseResponseBean<com.alibaba.fastjson.JSONObject> rsp) {
                if (rsp.header != null && StringTable.lookup(120831).equals(rsp.header.errorCode)) {
                    MPLogger.error(StringTable.lookup(120830), StringTable.lookup(120832));
                    AppPreference.getInstance().setSharedPreferences(StringTable.lookup(120833), StringTable.lookup(120834));
                } else
                    MPLogger.error(StringTable.lookup(120830), StringTable.lookup(120835));
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                MPLogger.error(StringTable.lookup(120829), errorMsg);
            }
        });
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // The cast throws ClassCastException if the sending activity is not a
        // BaseFragmentActivity.
        activity = (BaseFragmentActivity) event.getActivity();
        String eventParam = event.getAction() + JSON.toJSONString(event.getParam());
        Logcat.e(StringTable.lookup(108299), eventParam);
        String action = event.getAction();
        //撤销隐私协议授权，随后退出应用
        if (action.equals(StringTable.lookup(108300))) {
                // Consent is cleared locally before the request is sent, so it stays withdrawn
                // even if the RPC fails.
                QuinoxlessPrivacyUtil.setUserAgreedState(activity, false);
                // Requires a cached protocol entry, because its fields are read without a null
                // check.
                AppProtocolInfoBean protocolInfo = JSON.parseObject(AppCache.getInstance().getStorageData(StringTable.lookup(108302)), AppProtocolInfoBean.class);
                RevertProtocolBody body = new RevertProtocolBody();
                body.protocolName = protocolInfo.protocolName;
                body.protocolNo = protocolInfo.protocolNo;
                body.protocolVersion = protocolInfo.protocolVersion;
                body.langType = protocolInfo.langType;
                body.deviceNo = DeviceUtil.getUtdid(activity);
                RpcTaskHelper.getInstance().performTask(UserInfoRpcRequestModel.revertProtocol(body), JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<com.alibaba.fastjson.JSONObject>>() {
                    @Override
                    public void onResponse(BaseResponseBean<com.alibaba.fastjson.JSONObject> rsp) {
                        // The success and failure callbacks do the same thing, because the app
                        // exits whatever the server answers. They read exitTask when they run, and
                        // that field is assigned just after the request starts.
                        if (exitTask != null) {
                            UIHandler.removeCallbacks(exitTask);
                            UIHandler.post(exitTask);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (exitTask != null) {
                            UIHandler.removeCallbacks(exitTask);
                            UIHandler.post(exitTask);
                        }
                    }
                });
                // This is the fallback if the RPC never returns. For example, a reply after 1.2 s
                // removes this delayed post and exits at that point instead of at 5 s.
                exitTask = () -> exitApp();
                UIHandler.postDelayed(exitTask, 5000L);
        //跳转到隐私协议页面
        } else if (action.equals(StringTable.lookup(108301))) {
                Intent intent = new Intent(activity, PrivacyActivity.class);
                activity.startActivity(intent);
        }
        // The method reports the event as handled even when the action matches neither branch.
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(events);
    }
}
