/*
 * Connects H5 page calls about device authorization to the OTP SDK and to server RPCs. handleEvent
 * stores the calling activity and bridge context in fields, then dispatches by action. One action
 * checks for a local seed and then queries the server. Three actions go through
 * handleDeviceMauthAction, which validates a required string before clearing user data or opening
 * DeviceMauthOpenActivity with 3001 or 3002. Another shows a verify dialog, and one starts
 * DeviceMauthVerifyActivity with 3003. Closing runs in a fixed order: the local OTP user data is
 * cleared first, and only on success is the server close RPC sent. Each asynchronous path answers
 * through the bridge context it captured at its start.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.brivotia.mobile.android.otp.InfosecOTP;
import cn.com.brivotia.mobile.android.result.Result;
import cn.com.brivotia.mobile.android.util.Util;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.h5service.api.JsApiChecker;
import com.mobile.mbank.launcher.activity.DeviceMauthOpenActivity;
import com.mobile.mbank.launcher.activity.DeviceMauthVerifyActivity;
import com.mobile.mbank.launcher.dialog.DeviceMauthVerifyDialog;
import com.mobile.mbank.launcher.rpc.RpcRequestInfosecOTPModel;
import com.mobile.mbank.launcher.utils.InfosecOTPUtil;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全认证API插件
 */

public class H5InfosecOTPApiPlugin extends H5SimplePlugin implements OnH5ActivityResult{

    public static final int REQUEST_CODE_DEVICE_MAUTH_TYPE_CHANGE_PIN = 0;
    public static final int REQUEST_CODE_DEVICE_MAUTH_TYPE_OPEN = 0;
    public static final int REQUEST_CODE_DEVICE_MAUTH_TYPE_RESET = 0;



    /**
     * activity and bridgeContext are replaced on every handleEvent call. Each asynchronous
     * path copies bridgeContext when it starts, so a reply goes to the bridge context of the
     * call that began it.
     */
    private Activity activity;
    private H5BridgeContext bridgeContext;
    /**
     * Action names this instance accepts, filled once in the constructor and handed to the event
     * filter in onPrepare.
     */
    private final List<String> events = new ArrayList<>();

    static {
        // Static initializer that runs once when the class loads, so the registration happens
        // before the constructor or getConfig read any StringTable entry.
        StringTable.register(H5InfosecOTPApiPlugin.class, 2075);
    }

    /**
     * Fills the six accepted action names; onPrepare passes this same list to the filter, so it
     * must be complete before the container prepares the plugin.
     */
    public H5InfosecOTPApiPlugin () {
        events.add(StringTable.getString(68903));
        events.add(StringTable.getString(68904));
        events.add(StringTable.getString(68905));
        events.add(StringTable.getString(68906));
        events.add(StringTable.getString(68907));
        events.add(StringTable.getString(68908));
    }

    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
        // Registers with the activity result manager so onGetResult can be routed here; onRelease
        // removes the same registration.
        H5ActivityResultManager.getInstance().put(this);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(events);
    }
    @Override
    public void onRelease() {
        super.onRelease();
        // Undoes the registration from onInitialize so the manager no longer holds this plugin
        // after release.
        H5ActivityResultManager.getInstance().remove(this);
    }

    /**
     * Builds the static registration record with bundle, class name, scope and six event names; it
     * is independent of the per-instance events list.
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = StringTable.getString(68909);
        config.className = H5InfosecOTPApiPlugin.class.getName();
        config.scope = StringTable.getString(68910);
        config.setEvents(StringTable.getString(68911));
        config.setEvents(StringTable.getString(68912));
        config.setEvents(StringTable.getString(68913));
        config.setEvents(StringTable.getString(68914));
        config.setEvents(StringTable.getString(68915));
        config.setEvents(StringTable.getString(68916));
        return config;
    }


    @Override
    public void onGetResult(int requestCode, int result, Intent data) {

    }


    /**
     * 触发事件处理
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
        activity= event.getActivity();
        // Each branch compares the action with equals against a table string; an action that
        // matches none sends no bridge result but still falls through to return true.
        String action = event.getAction();
        if (action.equals(StringTable.getString(68929))) {    //判断设备授权是否开启
            InfosecOTP infosecOTP = InfosecOTPUtil.getInstance().obtainInfosecOTP();
            // The server is queried only when an SDK instance exists and a seed is stored locally;
            // otherwise a fixed two-field result is sent at once and no network call is made.
            if (infosecOTP != null && infosecOTP.checkSeedExist()) {
                queryDeviceMauth();

            } else {
                JSONObject object = new JSONObject();
                object.put(StringTable.getString(68933), StringTable.getString(68934));
                object.put(StringTable.getString(68935), StringTable.getString(68936));
                bridgeContext.sendBridgeResult(object);
            }
        } else if (action.equals(StringTable.getString(68931))) {
            // Three different actions share handleDeviceMauthAction, which reads the action again
            // to pick clear, open with 3001 or open with 3002.
            handleDeviceMauthAction(event,bridgeContext);
        } else if (action.equals(StringTable.getString(68927))) {
            // The dialog receives the bridge context, so it answers the page itself; nothing is
            // sent from here.
            DeviceMauthVerifyDialog dialog = new DeviceMauthVerifyDialog();
            String title = StringTable.getString(68932);
            dialog.showDialog(activity, title, bridgeContext);
        } else if (action.equals(StringTable.getString(68930))) {
            handleDeviceMauthAction(event,bridgeContext);
        } else if (action.equals(StringTable.getString(68928))) {
            handleDeviceMauthAction(event,bridgeContext);
        } else if (action.equals(StringTable.getString(68926))) {
            // Starts the verify screen with request code 3003 and sends no bridge result from this
            // method.
            DeviceMauthVerifyActivity.startActivity(activity, 3003);
        }
        // Returning true for every action marks the event as consumed by this plugin.
        return true;
    }

    /**
     * <p> 跳转设备授权页面的公共请求参数校验和处理 </p>
     *
     * @param event           H5Event
     * @param h5BridgeContext H5BridgeContext
     */
    private void handleDeviceMauthAction(H5Event event, H5BridgeContext h5BridgeContext) {
        JSONObject jsonParam = event.getParam();
        String event_handle = StringTable.getString(68917);
        // The parameter is declared required; when the check fails, this method sends nothing
        // further and does not start any flow.
        if (JsApiChecker.checkParamsValid(jsonParam, h5BridgeContext,
                JsApiChecker.create()
                        .withString(event_handle, true)
                        .build())) {
            // Even after the checker passes, an empty value gets a fixed failure result here
            // instead of starting a flow.
            if (!TextUtils.isEmpty(event.getParam().getString(event_handle))) {
                String transactionId = event.getParam().getString(event_handle);
                // This second value is not validated and is passed on as read, possibly null.
                String deviceMauthName = event.getParam().getString(StringTable.getString(68918));
                String action = event.getAction();
                if (action.equals(StringTable.getString(68920))) {
                    clearOtpUserData(transactionId);
                } else if (action.equals(StringTable.getString(68921))) {
                    // Request codes 3001 and 3002 tell the two open flows apart when the started
                    // activity returns a result.
                    DeviceMauthOpenActivity.startActivity(activity, transactionId, deviceMauthName, 3001);
                } else if (action.equals(StringTable.getString(68919))) {
                    DeviceMauthOpenActivity.startActivity(activity, transactionId, deviceMauthName, 3002);
                }
            } else {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put(StringTable.getString(68922), StringTable.getString(68923));
                jsonObj.put(StringTable.getString(68924), StringTable.getString(68925));
                h5BridgeContext.sendBridgeResult(jsonObj);
            }
        }
    }

    /**
     * <p> 关闭设备授权，先清除本地OTP用户，再清除服务器OTP用户 </p>
     *
     * @param transactionId 关闭请求所用的参数值
     */
    private void clearOtpUserData(final String transactionId) {
        // With no SDK instance, neither user record is touched and a failure result is sent.
        final H5BridgeContext context = bridgeContext;
        InfosecOTP infosecOTP = InfosecOTPUtil.getInstance().obtainInfosecOTP();
        if (infosecOTP == null) {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(StringTable.getString(109647),StringTable.getString(109648));
            context.sendBridgeResult(jsonObj);
        } else {
            // Clears the local OTP user identified by the name, user type and enterprise code held
            // by the InfosecOTPUtil singleton; the outcome arrives in the listener below.
            infosecOTP.clearUserData(InfosecOTPUtil.getInstance().getUserName(), InfosecOTPUtil.getInstance().getUserType(),
                    InfosecOTPUtil.getInstance().getEnterpriseCode(), new Result.ResultListener() {     // 清除本地OTP用户资料
                        @Override
                        public void handleResult(Result result) {
                            String strResultCode = result.getResultID();
                            // Only the success code continues to the server close, passing the
                            // captured context, so a failed local clear never reaches the server.
                            if (StringTable.getString(109646).equals(strResultCode)) {

                                closeDeviceMauth(transactionId, context);
                            } else {
                                // On failure the SDK's description is added to the fixed failure
                                // entries so the page can show why.
                                String strResultDesc = result.getResultDesc();
                                JSONObject jsonObj = new JSONObject();
                                jsonObj.put(StringTable.getString(109647),StringTable.getString(109648));
                                jsonObj.put(StringTable.getString(109649),strResultDesc);
                                context.sendBridgeResult(jsonObj);
                            }
                        }
                    });
        }
    }


    /**
     * <p> 查询设备授权信息 </p>
     */
    private void queryDeviceMauth() {
        // Captured before the RPC so the callback replies to this call's page, even if a later
        // handleEvent replaces the field.
        final H5BridgeContext context = bridgeContext;
        BaseRequest baseRequest = RpcRequestInfosecOTPModel.userDeviceMauthQry(activity);
        RpcTaskHelper.getInstance().performTask(baseRequest, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // A transport failure forwards the RPC message under one key, along with two fixed
                // entries.
                JSONObject object = new JSONObject();
                object.put(StringTable.getString(109547),msg);
                object.put(StringTable.getString(109548),StringTable.getString(109549));
                object.put(StringTable.getString(109550),StringTable.getString(109551));
                context.sendBridgeResult(object);
            }
            @Override
            public void onResponse(BaseResponseBean<JSONObject> baseResponseBean) {
                // The call succeeds only when a header exists and its errorCode equals the
                // expected table string; a missing header is sent down the error branch.
                if (baseResponseBean.header != null && StringTable.getString(109554).equals(baseResponseBean.header.errorCode)) {
                    boolean resultSuccess = false;
                    JSONObject jsonResponse = baseResponseBean.body;
                    if (jsonResponse != null) {
                        resultSuccess = jsonResponse.getBoolean(StringTable.getString(109555));
                        JSONObject object = new JSONObject();
                        object.put(StringTable.getString(109553), StringTable.getString(109556));
                        // When no authorization exists on the server, the value sent is this same
                        // string used as the expected header code, not the one used for the
                        // "exists" case.
                        String strResponseCode = StringTable.getString(109554);
                        if (resultSuccess) { // 代表服务器端存在设备授权信息
                            object.put(StringTable.getString(109557), StringTable.getString(109556));
                        } else { // 代表服务器端不存在设备授权信息
                            object.put(StringTable.getString(109557), strResponseCode);
                        }
                        object.put(StringTable.getString(109552), StringTable.getString(109558));
                        context.sendBridgeResult(object);
                    }
                } else {
                    JSONObject object = new JSONObject();
                    object.put(StringTable.getString(109553), StringTable.getString(109554));
                    // The server's error message is forwarded, or null when the response has no
                    // header.
                    object.put(StringTable.getString(109552), baseResponseBean.header != null ? baseResponseBean.header.errorMsg : null);
                    context.sendBridgeResult(object);
                }
            }
        });
    }
    /**
     * <p> 关闭服务器端用户设备 </p>
     *
     * @param transactionId 关闭请求所用的参数值
     */
    private void closeDeviceMauth(String transactionId, final H5BridgeContext context) {
        // The activity is read from the field when the local clear completes, not captured at the
        // start the way the bridge context is.
        String phoneId = Util.getIdentifier(activity.getApplicationContext());

        BaseRequest baseRequest = RpcRequestInfosecOTPModel.userDeviceMauthClose(activity, transactionId, phoneId);
        // The server close needs the transaction id from the page plus the device identifier
        // computed above.
        RpcTaskHelper.getInstance().performTask(baseRequest, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                JSONObject object = new JSONObject();
                object.put(StringTable.getString(109568),msg);
                object.put(StringTable.getString(109569),StringTable.getString(109570));
                object.put(StringTable.getString(109571),StringTable.getString(109572));
                context.sendBridgeResult(object);
            }

            @Override
            public void onResponse(BaseResponseBean<JSONObject> baseResponseBean) {
                // Success is judged the same way as in queryDeviceMauth: a header is present and
                // its error code matches the expected string.
                if (baseResponseBean.header != null && StringTable.getString(109574).equals(baseResponseBean.header.errorCode)) {
                    JSONObject object = new JSONObject();
                    object.put(StringTable.getString(109575), StringTable.getString(109576));
                    object.put(StringTable.getString(109573), StringTable.getString(109577));
                    context.sendBridgeResult(object);
                } else {
                    JSONObject object = new JSONObject();
                    object.put(StringTable.getString(109575), StringTable.getString(109574));
                    // On a server error, the header's message is forwarded, or null when there is
                    // no header.
                    object.put(StringTable.getString(109573), baseResponseBean.header != null ? baseResponseBean.header.errorMsg : null);
                    context.sendBridgeResult(object);
                }
            }
        });
    }

}
