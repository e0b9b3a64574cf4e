/*
 * Serves H5 bridge actions about the user: login, logout, session id, cached and server-side user
 * info, account list and the phone's line number. handleEvent saves the bridge context and
 * activity in fields, then dispatches by action name; several helpers read those fields, so they
 * answer the latest caller. User state lives in AppCache, and changes are announced through
 * EventBus and a local broadcast. Reading the line number needs a runtime permission: an
 * explanation popup, a request with code 3030, then onPermissionsResult sends the number once all
 * results are granted.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5Utils;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.UserBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.popupwindow.PermissionExplainPop;
import com.mobile.mbank.common.api.service.LoginService;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.StringUtils;
import com.mobile.mbank.h5service.api.JsApiChecker;
import com.mobile.mbank.launcher.rpc.RpcRequestModel;
import com.mobile.mbank.launcher.rpc.model.QueryUserAccountListBodyResultBean;
import com.mobile.mbank.launcher.rpc.model.QueryUserAccountListResultBean;
import com.mobile.mbank.launcher.rpc.request.QueryUserAccountListReq;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import org.simple.eventbus.EventBus;

public class H5UserApiPlugin extends H5SimplePlugin implements OnH5ActivityResult {

    public static final int REQUEST_READ_PHONE_STATE = 0;
    /**
     * Action names handed to the event filter in onPrepare; filled once in the constructor.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Context of the latest handleEvent call; logout, sendUserInfo, queryUserInfo, onGetResult and
     * the permission path reply through it rather than through a parameter.
     */
    private H5BridgeContext bridgeContext;
    private BaseFragmentActivity activity;
    /**
     * Replaced with a new popup on every explanation request.
     */
    private PermissionExplainPop permissionPop;
    /**
     * Reset on each permission result and set when any requested permission comes back not
     * granted.
     */
    private boolean permissionDenied;

    static {
        M.a(H5UserApiPlugin.class, 875);
    }

    public H5UserApiPlugin() {
        events.add(M.b(67004));
        events.add(M.b(67005));
        events.add(M.b(67006));
        events.add(M.b(67007));
        events.add(M.b(67008));
        events.add(M.b(67009));
        events.add(M.b(67010));
        events.add(M.b(67011));
        events.add(M.b(67012));
        events.add(M.b(67013));
    }

    /**
     * Registration entry for the container: bundle, class, scope, and one setEvents call per
     * action.
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = M.b(67014);
        config.className = H5UserApiPlugin.class.getName();
        config.scope = M.b(67015);
        config.setEvents(M.b(67016));
        config.setEvents(M.b(67017));
        config.setEvents(M.b(67018));
        config.setEvents(M.b(67019));
        config.setEvents(M.b(67020));
        config.setEvents(M.b(67021));
        config.setEvents(M.b(67022));
        config.setEvents(M.b(67023));
        config.setEvents(M.b(67024));
        config.setEvents(M.b(67025));
        return config;
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The cache is cleared first; the reply is skipped without a bridge context, but the
        // EventBus post below always goes out.
        AppCache.getInstance().logoout();
        if (bridgeContext != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(M.b(67026), M.b(67027));
            jsonObject.put(M.b(67028), M.b(67029));
            bridgeContext.sendBridgeResult(jsonObject);
        }
        EventBus.getDefault().post(M.b(67030), M.b(67031));
    }

    /**
     * 发送h5手机号码
     */
    private void sendPhoneNumber(H5Event event, H5BridgeContext context) {
        // Called once the phone permission is held, either directly from checkPhonePermission or
        // from onPermissionsResult, which passes a null event; the event argument is not read.
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(M.b(67032));
        String phoneNumber = telephonyManager.getLine1Number();
        String result = M.b(67033) + phoneNumber;
        String phoneKey = M.b(67034);
        Logcat.e(phoneKey, result);
        String replacement = M.b(67035);
        // A number starting with either prefix gets that text swapped for the replacement value;
        // String.replace swaps every occurrence of the prefix text, not only the leading one.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.startsWith(M.b(67036))) {
            phoneNumber = phoneNumber.replace(M.b(67036), replacement);
        } else if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.startsWith(M.b(67037))) {
            phoneNumber = phoneNumber.replace(M.b(67037), replacement);
        }

        // 号码过短时使用替换值，空号码保持原样
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() < 11) {
            // The cut-off is 11 characters: a 10-character number is replaced, while an
            // 11-character one is sent as it is.
            phoneNumber = replacement;
        }

        JSONObject jsonObject = new JSONObject();
        // The number goes out under the same key that served as the log tag above, with two fixed
        // status entries.
        jsonObject.put(phoneKey, phoneNumber);
        jsonObject.put(M.b(67038), M.b(67039));
        jsonObject.put(M.b(67040), M.b(67041));

        context.sendBridgeResult(jsonObject);
    }

    private void checkPhonePermission(H5Event event, H5BridgeContext context) {
        // Without the permission, the explanation popup starts the request flow and the number is
        // sent later from onPermissionsResult; with it, the number is sent at once.
        if (ContextCompat.checkSelfPermission(activity, M.b(67042)) != PackageManager.PERMISSION_GRANTED) {
            showPermissionExplain(event, context);
        } else {
            sendPhoneNumber(event, context);
        }
    }

    /**
     * 发送用户session_id
     */
    private void sendSessionId(H5Event event, H5BridgeContext context) {
        // Nothing is sent for a null event; the id is read from AppCache as last stored, for
        // example by setSessionId.
        if (event != null) {
            JSONObject jsonObject = new JSONObject();
            String sessionId = AppCache.getInstance().getSessionID();
            jsonObject.put(M.b(67043), sessionId);
            jsonObject.put(M.b(67044), M.b(67045));
            jsonObject.put(M.b(67046), M.b(67047));
            if (context != null) {
                context.sendBridgeResult(jsonObject);
            }
        }
    }

    /**
     * 发送用户信息
     */
    private void sendUserInfo() {
        // Logged-in users get the whole cached UserBean nested under one key; otherwise a fixed
        // reply with the same two status keys but different values is sent.
        if (AppCache.getInstance().isLogin()) {
            UserBean userBean = AppCache.getInstance().getUserBean();
            // 用户对象转json字符串
            String userJsonString = JSON.toJSONString(userBean);
            Logcat.e(M.b(67050), userJsonString);

            if (bridgeContext != null) {
                JSONObject jsonObject = new JSONObject();
                // Serializing and reparsing turns the bean into a fastjson JSONObject that can
                // nest inside the reply.
                JSONObject jObj = JSON.parseObject(userJsonString);
                jsonObject.put(M.b(67051), jObj);
                jsonObject.put(M.b(67049), M.b(67052));
                jsonObject.put(M.b(67048), M.b(67053));
                bridgeContext.sendBridgeResult(jsonObject);
            }
        } else {
            if (bridgeContext != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(M.b(67049), M.b(67054));
                jsonObject.put(M.b(67048), M.b(67055));
                bridgeContext.sendBridgeResult(jsonObject);
            }
        }
    }

    /**
     * 授权说明
     */
    private void showPermissionExplain(H5Event event, H5BridgeContext context) {
        // Agreeing in the popup calls requestPermission; the title and the phone-state variant are
        // applied after showDialog.
        permissionPop = new PermissionExplainPop();
        permissionPop.setClickListener(new PermissionExplainPop.ClickListener() {
            @Override
            public void agree() {
                requestPermission();
            }

        });
        permissionPop.showDialog(activity);
        permissionPop.setTitle(StringUtils.getStringByLocale(activity, R.string.permission_title));
        permissionPop.setPhoneStateVisiable();
    }

    private void login(@NonNull H5Event event, H5BridgeContext context) {

        JSONObject jsonObject = event.getParam();
        if (JsApiChecker.checkParamsValid(jsonObject, context,
                JsApiChecker.create()
                        .withString(M.b(67056), false)
                        .withString(M.b(67057), false)
                        .withString(M.b(67058), false)
                        .build())
        ) {

            // The login id falls back through two more keys in order and keeps the first non-empty
            // value; the last lookup is kept as is, so it may still be empty or null.
            String loginId = jsonObject.getString(M.b(67056));
            if (TextUtils.isEmpty(loginId)) {
                loginId = jsonObject.getString(M.b(67059));
            }
            if (TextUtils.isEmpty(loginId)) {
                loginId = jsonObject.getString(M.b(67060));
            }
            // Passed through to loginStart unchanged; fastjson returns null when the key is
            // absent.
            JSONObject extData = jsonObject.getJSONObject(M.b(67061));
            String loginType = jsonObject.getString(M.b(67058));

            // Takes the first LoginService provider that ServiceLoader finds.
            LoginService loginService = ServiceLoader.load(LoginService.class).iterator().next();

            if (loginService != null) {
                // The type is stored in AppCache only when non-empty, before the null defaults
                // below apply.
                if (!TextUtils.isEmpty(loginType)) {
                    AppCache.getInstance().putStorageData(M.b(67058), loginType);
                }

                // Null id or type becomes a default value; empty strings are passed on unchanged.
                if (loginId == null) {
                    loginId = M.b(67064);
                }
                if (loginType == null) {
                    loginType = M.b(67064);
                }
                // The success reply follows loginStart directly; no login callback is passed or
                // awaited.
                loginService.loginStart(event.getActivity(), loginId, loginType, extData);
                JSONObject result = new JSONObject();
                result.put(M.b(67063), M.b(67065));
                result.put(M.b(67062), M.b(67066));
                context.sendBridgeResult(result);
            } else {
                JSONObject result = new JSONObject();
                result.put(M.b(67063), M.b(67067));
                result.put(M.b(67062), M.b(67068));
                context.sendBridgeResult(result);
            }
        }
    }

    /**
     * Sent within the app through LocalBroadcastManager; the action string is also added as an
     * extra under a fixed key.
     */
    private void sendLocalBroadcast(Activity activity) {
        Intent intent = new Intent();
        String action = M.b(67069);
        intent.setAction(action);
        intent.putExtra(M.b(67070), action);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    private void setSessionId(H5Event event, H5BridgeContext context) {
        JSONObject jsonObject = event.getParam();
        if (JsApiChecker.checkParamsValid(jsonObject, context,
                JsApiChecker.create()
                        .withString(M.b(67071), true)
                        .build())
        ) {
            // A missing key yields the default value; an empty result leaves the stored session id
            // untouched, yet the success reply is still sent.
            String sessionId = H5Utils.getString(event.getParam(), M.b(67071), M.b(67072));
            if (!TextUtils.isEmpty(sessionId)) {
                AppCache.getInstance().setSessionID(sessionId);
            }
            JSONObject result = new JSONObject();
            result.put(M.b(67073), M.b(67074));
            result.put(M.b(67075), M.b(67076));

            if (context != null) {
                context.sendBridgeResult(result);
            }
        }

    }

    /**
     * 查询用户账户列表并更新缓存的用户信息
     */
    private void queryUserAccountList(H5Event event, H5BridgeContext context) {
        // The UserBean is read before the request; on success only its account list is replaced
        // before it is stored back.
        final UserBean userBean = AppCache.getInstance().getUserBean();
        QueryUserAccountListReq request = (QueryUserAccountListReq)RpcRequestModel.qryUserAccountList();
        RpcTaskHelper.getInstance().performTask(request, QueryUserAccountListResultBean.class, new IResponseCallback<QueryUserAccountListResultBean>() {
            @Override
            public void onResponse(QueryUserAccountListResultBean response) {
                // Success replies through sendSuccess with no data; any other error code, like a
                // transport failure, ends in UNKNOWN_ERROR.
                if (response.header.errorCode.equals(M.b(119502))) {
                    QueryUserAccountListBodyResultBean body = response.body;
                    userBean.body.userAccountList = body.userAccountList;
                    AppCache.getInstance().setUserBean(userBean);
                    context.sendSuccess();
                } else {
                    context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
            }
        });
    }

    /**
     * Shared failure reply for queryUserInfo, used for a bad header, a missing body or a failed
     * request; skipped when context is null.
     */
    private void sendUserInfoFailure(H5BridgeContext context) {
        if (context != null) {
            JSONObject result = new JSONObject();
            result.put(M.b(120207), M.b(120208));
            result.put(M.b(120209), M.b(120210));
            result.put(M.b(120211), M.b(120212));
            context.sendBridgeResult(result);
        }
    }

    /**
     * 获取用户基本信息.从服务器查询，和sendUserInfo有区别
     */
    private void queryUserInfo() {
        if (AppCache.getInstance().isLogin()) {
            // Copied into a final local so the asynchronous reply reaches this call's page even if
            // bridgeContext changes before the response arrives.
            final H5BridgeContext context = bridgeContext;
            BaseRequest request = RpcRequestModel.getUserInfoHK();
            RpcTaskHelper.getInstance().performTask(request, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
                @Override
                public void onResponse(BaseResponseBean<JSONObject> response) {
                    String expectedCode = M.b(120213);
                    // Success needs a header whose error code equals expectedCode and a non-null
                    // body; every other path falls through to sendUserInfoFailure.
                    if (response.header != null && expectedCode.equals(response.header.errorCode)) {
                        JSONObject body = response.body;
                        if (body != null) {

                            String Email = body.getString(M.b(120214));
                            String emailVerifyState = body.getString(M.b(120215));


                            // Only email and its verification state are copied into the cached
                            // UserBean; its other fields keep their cached values.
                            UserBean myUserBean = AppCache.getInstance().getUserBean();
                            myUserBean.body.email = Email;
                            myUserBean.body.emailVerifyState = emailVerifyState;
                            AppCache.getInstance().setUserBean(myUserBean);
                            // After the cache update, listeners are told through a local broadcast
                            // and an EventBus post before the page gets its reply.
                            sendLocalBroadcast(activity);
                            EventBus.getDefault().post(M.b(120216), M.b(120217));

                            JSONObject result = new JSONObject();
                            result.put(M.b(120218), M.b(120219));
                            // The reply echoes expectedCode as its status value.
                            result.put(M.b(120220), expectedCode);
                            result.put(M.b(120221), M.b(120222));
                            if (context != null) {
                                context.sendBridgeResult(result);
                            }
                            // Returning here keeps the failure reply below from also being sent.
                            return;
                        }
                    }
                    sendUserInfoFailure(context);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    sendUserInfoFailure(context);
                }

            });

        } else {
            // When not logged in, a fixed four-entry reply goes through the bridge context field.
            if (bridgeContext != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(M.b(67077), M.b(67078));
                jsonObject.put(M.b(67079), M.b(67080));
                jsonObject.put(M.b(67081), M.b(67082));
                jsonObject.put(M.b(67083), M.b(67084));
                bridgeContext.sendBridgeResult(jsonObject);
            }
        }
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        LoggerFactory.getTraceLogger().debug(M.b(67085), M.b(67086));
        // Both fields are overwritten on each call, so helpers that read them reply to this
        // event's page.
        bridgeContext = context;
        activity = (BaseFragmentActivity) event.getActivity();
        String action = event.getAction();

        if (action.equals(M.b(67096))) {
            checkPhonePermission(event, context);
        } else if (action.equals(M.b(67095))) {
            queryUserAccountList(event, context);
        } else if (action.equals(M.b(67094))) {
            // The cached login is cleared, login runs, then a cache flag is set; the flag is set
            // even when parameter validation in login fails.
            AppCache.getInstance().logoout();
            login(event, context);
            AppCache.getInstance().putCache(M.b(67097), true, false);
        } else if (action.equals(M.b(67093))) {
            login(event, context);
        } else if (action.equals(M.b(67092)) || action.equals(M.b(67089))) {
            sendUserInfo();
        } else if (action.equals(M.b(67091))) {
            sendSessionId(event, context);
        } else if (action.equals(M.b(67090))) {
            queryUserInfo();
        } else if (action.equals(M.b(67088))) {
            logout();
        } else if (action.equals(M.b(67087))) {
            setSessionId(event, context);
        }
        // Returns true for every action, matched or not.
        return true;
    }

    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
        // Registers for activity results so onGetResult is called; onRelease removes the
        // registration.
        H5ActivityResultManager.getInstance().put(this);
    }

    public void onPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only request code 3030, the one requestPermission uses, is handled; other codes are
        // ignored.
        if (requestCode == 3030) {

            String toast = M.b(67098);
            permissionDenied = false;
            // Each denied permission that matches one of three names appends a message to toast,
            // and any denial sets permissionDenied.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionDenied = true;
                    String permission = permissions[i];
                    if (permission.equals(M.b(67101))) {
                        toast += activity.getString(R.string.permission_no_location);
                    } else if (permission.equals(M.b(67100))) {
                        toast += activity.getString(R.string.permission_no_camera);
                    } else if (permission.equals(M.b(67099))) {
                        toast += activity.getString(R.string.permission_no_contact);
                    }
                }

            }
            // On any denial no reply reaches the page; when all are granted, the number goes to
            // the stored bridge context with a null event.
            if (permissionDenied) {
                if (!toast.isEmpty()) {
                }

            } else {
                sendPhoneNumber(null, bridgeContext);
            }

        }
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(events);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        H5ActivityResultManager.getInstance().remove(this);
    }

    @Override
    public void onGetResult(int requestCode, int resultCode, Intent data) {
        // Request code 202 sends a fresh cached user info reply through the last bridge context.
        if (requestCode == 202) {
            sendUserInfo();
        }
    }

    public void requestPermission() {
        // Asks for one permission with request code 3030 and passes the result to
        // onPermissionsResult, which checks that same code.
        activity.requestPermissions(new String[]{M.b(67102)}, 3030, new RequestPermissionsResultCallback() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                onPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }
}
