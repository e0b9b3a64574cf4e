/*
 * Drives the login screen's server calls and what follows a login: it fetches a public key with a
 * random code, an image verification code, the failed-attempt count and the available security
 * tools, then submits the login request and passes results to the attached ILoginView. Requests
 * are built by LoginRpcRequestModel, and the replies arrive on callbacks, most of which check
 * getView() for null because the view may already be gone. After a successful login it sends two
 * local broadcasts, then either closes the view or, when isReLogin was set, opens the re-login
 * screen. History accounts are loaded once at construction and served by index.
 */
package com.mobile.mbank.loginBundle.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.data.AppPreference;
import com.mobile.mbank.common.api.data.NetTimeoutFlag;
import com.mobile.mbank.common.api.model.UserBean;
import com.mobile.mbank.common.api.model.request.IFAABean;
import com.mobile.mbank.common.api.model.request.IFAATransactionBean;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.presenter.BasePresenter;
import com.mobile.mbank.common.api.utils.HandlerUtil;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.loginBundle.rpc.LoginRpcRequestModel;
import com.mobile.mbank.keyboard.rpc.KeyAndRandomResultBean;
import com.mobile.mbank.loginBundle.rpc.model.QueryFailTimeResultBean;
import com.mobile.mbank.loginBundle.rpc.model.VerifyResultBean;
import com.mobile.mbank.loginBundle.rpc.request.ChannelUserLoginReq;
import com.mobile.mbank.loginBundle.rpc.request.GetVerifyReq;
import com.mobile.mbank.loginBundle.rpc.request.QueryFailTimeReq;
import com.mobile.mbank.loginBundle.service.LoginServiceImpl;
import com.mobile.mbank.loginBundle.utils.AccountUtils;
import com.mobile.mbank.loginBundle.view.ILoginView;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 登录 presenter
 */
public class LoginPresenter extends BasePresenter<ILoginView> {

    /**
     * Log tag looked up in StringTable; the static block below runs during class initialisation,
     * before any instance field initializer, so the class is already registered when this lookup
     * happens.
     */
    private final String logTag = StringTable.get(128145);
    public static final String GT_LOGIN = null;
    public static final String FP_LOGIN = null;
    public static final String PS_LOGIN = null;
    public static final String CLOSE_FINGER_PRINT = null;
    public static final String CLOSE_GESTURE = null;

    // 商户id
    private String thirdMerchantId;
    // 商户名称
    private String thirdMerchantName;
    // H5 Url
    private String pageUrl;
    /**
     * On/off switch received as on_off by setThridMerchantsInfo and stored alongside the merchant
     * id and name.
     */
    private boolean thirdMerchantFlag;
    private boolean h5Started = false;
    /**
     * Previously used accounts, filled once by loadHistoryAccounts in the constructor; the list is
     * final and getHistoryAccounts hands it out directly, so changes made through that reference
     * are seen by getAccount.
     */
    private final LinkedList<String> historyAccounts = new LinkedList<>();
    private final boolean enabled = true;
    /**
     * Gate for jumpToReLogin: while false, neither backPressed nor a successful login opens the
     * re-login screen; set through setIsReLogin.
     */
    private boolean isReLogin = false;

    private final String defaultTag = logTag;

    static {
        // Registers this class with StringTable; every StringTable.get in the class, the static
        // pushH5Page included, runs after this block.
        StringTable.init(LoginPresenter.class, 1998);
    }

    public LoginPresenter() {
        // Loading here means the history list is ready before any call to getAccount or
        // getHistoryAccounts.
        loadHistoryAccounts();
    }

    /**
     * 跳转到重登
     */
    private void jumpToReLogin() {
        // Does nothing unless setIsReLogin(true) was called. It clears
        // NetTimeoutFlag.isTimeOutErrorFLag first, then resolves the target activity class by name
        // and starts it with a fixed action from the view's parent context; a class that cannot be
        // found is only printed, so no screen opens while the flag stays cleared. getView() is
        // used without a null check, so a view must be attached.
        if (isReLogin) {
            NetTimeoutFlag.isTimeOutErrorFLag = false;
            Class<?> aClass = null;
            try {
                aClass = Class.forName(StringTable.get(128146));
                Intent logIntent = new Intent(getView().getParentContext(), aClass);
                logIntent.setAction(StringTable.get(128147));
                getView().getParentContext().startActivity(logIntent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadHistoryAccounts() {
        String keyIdentityId = StringTable.get(128148);
        if (historyAccounts != null) {
            try {
                // A null result is skipped and an IOException is swallowed, leaving the list empty
                // instead of failing construction.
                if ((AppPreference.getInstance().getHistoryAccounts(keyIdentityId)) != null) {
                    historyAccounts.addAll(AppPreference.getInstance().getHistoryAccounts(keyIdentityId));
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 跳转到H5页面
     */
    private static void pushH5Page() {
        // Reads LoginServiceImpl.url when the delayed task runs, not when startH5Page scheduled
        // it, and pushes the JSON (the url plus one fixed entry) onto whichever activity is
        // current at that moment.
        JSONObject postJson = new JSONObject();
        String url = LoginServiceImpl.url;
        postJson.put(StringTable.get(128149), url);
        postJson.put(StringTable.get(128150), StringTable.get(128151));
        HandlerClick.push(MPFramework.getMicroApplicationContext().getCurrentActivity(), postJson);
    }

    /**
     * 检测登录状态
     */
    private void checkLoginState() {
        // When AppCache no longer reports a logged-in user the view is closed and the re-login
        // step is skipped; otherwise reLoginIfNeeded decides.
        if (!AppCache.getInstance().isLogin()) {
            getView().finishSel();
            return;
        }
        reLoginIfNeeded();
    }

    /**
     * 登陆页面构造参数后调用登陆
     */
    private void loginWithParams(Context context, String channelNo, String identityIdType, String identityId, String password, String securityToolType, String code,
                                 String verifyType, String verifyValue, String imageCodeKey, String tokenType, String tokenValue, IFAABean ifaaBean, IFAATransactionBean ifaaTransactionBean,
                                 String pinValidateModule, String clientInfo, String deviceId, String appId, String terminalId,
                                 String clientVersion, String signature, String businessSerialNo) {
        // Proceeds when at least one of identityIdType or identityId is non-empty; if both are
        // empty no request is sent and the view gets no callback. certType is chosen from
        // identityIdType: one fixed value when it equals a specific type string, another for every
        // other type; registration is passed as false and the client type value is fixed here.
        if (!TextUtils.isEmpty(identityIdType) || !TextUtils.isEmpty(identityId)) {
            loginRpc(context, channelNo, identityIdType, identityId, TextUtils.equals(identityIdType, StringTable.get(128152)) ? StringTable.get(128153) : StringTable.get(128154), password,
                    securityToolType, code, verifyType, verifyValue, imageCodeKey, tokenType, tokenValue, ifaaBean, ifaaTransactionBean,
                    pinValidateModule, clientInfo, false, deviceId, appId, terminalId, StringTable.get(128155),
                    clientVersion, signature, businessSerialNo);
        }
    }

    /**
     * 需要查询重登信息的地方
     */
    private void reLoginIfNeeded() {
        // jumpToReLogin repeats this same isReLogin test, so this check only saves the call.
        if (isReLogin) {
            jumpToReLogin();
        }
    }

    /**
     * 发送登录广播
     */
    private void sendLoginBroadcast() {
        // The broadcast carries its action string twice, as the action and as an extra under its
        // own key, and goes through LocalBroadcastManager, so it stays inside the app process.
        LoggerFactory.getTraceLogger().debug(StringTable.get(128156), StringTable.get(128157));
        Intent broadcast = new Intent();
        String actionLogin = StringTable.get(128158);
        broadcast.setAction(actionLogin);
        broadcast.putExtra(StringTable.get(128159), actionLogin);
        LocalBroadcastManager.getInstance(getView().getParentContext()).sendBroadcast(broadcast);
    }

    /**
     * 返回
     */
    public void backPressed() {
        // Re-login, if enabled, is started before the view finishes, while its parent context is
        // still usable.
        jumpToReLogin();
        getView().finishSel();
    }

    public String getAccount(int pos) {
        // Negative or out-of-range positions give null instead of throwing; with two stored
        // accounts, pos 1 returns the second account and pos 2 returns null.
        if (historyAccounts != null && pos >= 0 && pos < historyAccounts.size()) {
            return historyAccounts.get(pos);
        }
        return null;
    }

    /**
     * 获取Key和Random
     */
    public void getKeyAndRandomNew(boolean isLogin, final String channelNo, String securityTool, final String identityIdType) {
        Logcat.e(StringTable.get(128160), StringTable.get(128161));
        // Each path of the callback below (success, server error code, null response, transport
        // failure) builds one map and passes it to onResponceGetRandom when a view is attached; on
        // the response side every map holds the success marker and identityIdType, and only the
        // error maps add an error code.
        RpcTaskHelper.getInstance().performTask(
                LoginRpcRequestModel.getKeyAndRandom(channelNo),
                KeyAndRandomResultBean.class, new IResponseCallback<KeyAndRandomResultBean>() {
                    @Override
                    public void onResponse(KeyAndRandomResultBean response) {
                        HashMap<String, String> responseMap = new HashMap<>();
                        String key_errorCode = StringTable.get(17756);
                        String errorCode_notsuccess = StringTable.get(17757);
                        String key_identityIdType = StringTable.get(17758);
                        String key_success = StringTable.get(17759);

                        if (response != null) {
                            try {
                                // Header logging is wrapped in its own try so that a serialisation
                                // error cannot keep the result from reaching the view.
                                String result = JSON.toJSONString(response.header);
                                MPLogger.info(StringTable.get(17760), StringTable.get(17761) + result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String successCode = StringTable.get(17762);
                            // Comparing from the expected code sends a null errorCode to the error
                            // branch, but the header object itself must be present.
                            if (successCode.equals(response.header.errorCode)) {// success

                                String publicKey = response.body.publicKey;

                                String randomCode = response.body.randomCode;
                                // coverCode defaults to the whole random code; when the code
                                // contains the marker string, only the text before the first match
                                // of the split pattern is kept, for example a code of the form A,
                                // separator, B yields A. split treats its argument as a regular
                                // expression.
                                String coverCode = randomCode;

                                if (randomCode.contains(StringTable.get(17763))) {
                                    coverCode = randomCode.split(StringTable.get(17764))[0];
                                }

                                // The shortened coverCode and the full randomCode are both sent
                                // under separate keys, together with the public key.
                                responseMap.put(key_success, successCode);
                                responseMap.put(StringTable.get(17765), coverCode);
                                responseMap.put(StringTable.get(17766), randomCode);
                                responseMap.put(StringTable.get(17767), publicKey);
                                responseMap.put(key_identityIdType, identityIdType);

                                if (getView() != null) {
                                    getView().onResponceGetRandom(responseMap);
                                }

                            } else {// error
                                responseMap.put(key_success, errorCode_notsuccess);
                                responseMap.put(key_identityIdType, identityIdType);
                                responseMap.put(key_errorCode, StringTable.get(17768));
                                if (getView() != null) {
                                    getView().onResponceGetRandom(responseMap);
                                }
                            }
                        } else {// error
                            responseMap.put(key_success, errorCode_notsuccess);
                            responseMap.put(key_identityIdType, identityIdType);
                            responseMap.put(key_errorCode, StringTable.get(17769));
                            if (getView() != null) {
                                getView().onResponceGetRandom(responseMap);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // The raw message is logged only when present; for the view, a null
                        // message is replaced by default text below, while an empty one is passed
                        // on as empty.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            String msg = StringTable.get(17748) + errorMsg;
                            MPLogger.info(StringTable.get(17749), msg);
                        }

                        Logcat.e(StringTable.get(17750), errorMsg);
                        HashMap<String, String> failResult = new HashMap<>();
                        failResult.put(StringTable.get(17751), StringTable.get(17752));
                        failResult.put(StringTable.get(17753), identityIdType);

                        String error = errorMsg == null ? StringTable.get(17754) : errorMsg;

                        failResult.put(StringTable.get(17755), error);

                        if (getView() != null) {
                            getView().onResponceGetRandom(failResult);
                        }
                    }
                });
    }

    public void getVerifyCode() {
        // Only a reply carrying the success code reaches the view; a null response, any other code
        // or a transport failure produces no view callback. header.errorCode must be non-null
        // because equals is called on it.
        performTaskNProgress(
                (GetVerifyReq) LoginRpcRequestModel.getVerify()
                , VerifyResultBean.class, new OnTaskCallback<VerifyResultBean>() {
                    @Override
                    public void onResponse(VerifyResultBean response) {
                        if (null != response) {
                            if (response.header.errorCode.equals(StringTable.get(18357))) {
                                if (getView() != null) {
                                    getView().getVerifySuccess(response);
                                }
                            }
                        }
                    }

                    @Override
                    public boolean onFailure(int errorCode, String errorMsg) {
                        return false;
                    }
                });
    }

    public void loginFun(Context context, String channelNo, String identityIdType, String identityId, String password, String securityToolType, String code,
                         String verifyType, String verifyValue, String imageCodeKey, String tokenType, String tokenValue,
                         String deviceId, String appId, String terminalId, String clientVersion,
                         String signature, String businessSerialNo) {
        // Fills the device-authentication fields with new, empty IFAABean and IFAATransactionBean
        // objects and fixed pinValidateModule and clientInfo values, so callers of this entry
        // point supply only account, password, verification and client data.
        loginWithParams(context, channelNo, identityIdType, identityId, password, securityToolType, code, verifyType, verifyValue, imageCodeKey,
                tokenType, tokenValue, new IFAABean(), new IFAATransactionBean(),
                StringTable.get(128162), StringTable.get(128163), deviceId, appId,
                terminalId, clientVersion, signature, businessSerialNo);
    }

    public void loginRpc(Context context, String channelNo, String identityIdType, String identityId,
                         String certType, String password,
                         String securityToolType, String code,
                         String verifyType, String verifyValue,
                         String imageCodeKey, String tokenType, String tokenValue,
                         IFAABean ifaaBean, IFAATransactionBean ifaaTransactionBean,
                         String pinValidateModule, String clientInfo, boolean isLoginWithRegister,
                         String deviceId, String appId, String terminalId, String clientTypeValue,
                         String clientVersion, String signature, String businessSerialNo) {

        // The factory receives most of the login values, yet several of them are written onto the
        // body again below; those later assignments decide what is sent.
        ChannelUserLoginReq rpcRequest = (ChannelUserLoginReq) LoginRpcRequestModel.channelUserLogin(
                context, channelNo, identityIdType, identityId, certType,
                password, securityToolType, code,
                verifyType, verifyValue,
                imageCodeKey, tokenType, tokenValue, ifaaBean, ifaaTransactionBean,
                pinValidateModule, clientInfo, isLoginWithRegister,
                deviceId, appId, terminalId, clientTypeValue,
                clientVersion, signature
        );

        rpcRequest._requestBody.bodyData.identityIdType = identityIdType;

        rpcRequest._requestBody.bodyData.identityId = identityId;

        // An empty certType leaves whatever value the factory placed in the body.
        if (!TextUtils.isEmpty(certType)) {
            rpcRequest._requestBody.bodyData.certType = certType;
        }

        rpcRequest._requestBody.bodyData.password = password;

        rpcRequest._requestBody.bodyData.securityToolType = securityToolType;

        rpcRequest._requestBody.bodyData.code = code;

        // A null or empty image code key is replaced by a fixed default, so this method never
        // leaves the field blank.
        if (!TextUtils.isEmpty(imageCodeKey)) {
            rpcRequest._requestBody.bodyData.imageCodeKey = imageCodeKey;
        } else {
            rpcRequest._requestBody.bodyData.imageCodeKey = StringTable.get(128164);
        }

        // businessSerialNo must not be null because isEmpty is called on it directly; an empty
        // value leaves the serial number as the factory set it.
        if (!businessSerialNo.isEmpty()) {
            rpcRequest._requestBody.securityData.businessSerialNo = businessSerialNo;
        }

        // Only logins started from registration tag the security data with a business type; calls
        // coming through loginFun always pass false.
        if (isLoginWithRegister)
            rpcRequest._requestBody.securityData.businessType = StringTable.get(128165);

        MPLogger.info(StringTable.get(128166), StringTable.get(128167));
        performTaskNProgress(rpcRequest, UserBean.class, new OnTaskCallback<UserBean>() {

            @Override
            public void onResponse(UserBean response) {
                String logTag = StringTable.get(17605);
                if (response != null) {
                    MPLogger.info(logTag, StringTable.get(17606));
                    try {
                        String result = JSON.toJSONString(response.header);
                        MPLogger.info(logTag, StringTable.get(17607) + result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // header and header.errorCode must both be present for this comparison.
                    // loginSuccess runs before loginedTodo(true), and both are skipped when no
                    // view is attached, in which case the login broadcasts are not sent either.
                    if (response.header.errorCode.equals(StringTable.get(17608))) {
                        if (null != getView()) {
                            getView().loginSuccess(response);
                            loginedTodo(true);
                        }

                    } else {
                        if (null != getView()) {
                            String errorMsg = response.header.errorMsg;
                            // A missing server message becomes default text, while the server's
                            // error code is passed on unchanged.
                            if (errorMsg == null) {
                                errorMsg = StringTable.get(17609);
                            }
                            getView().loginFail(response.header.errorCode, errorMsg);
                        }
                    }
                } else {
                    MPLogger.info(logTag, StringTable.get(17610));
                    if (null != getView()) {
                        // A null response and a transport failure each report a fixed code and
                        // message pair; onFailure does not use the errorCode or errorMsg it
                        // receives.
                        getView().loginFail(StringTable.get(17611), StringTable.get(17612));
                    }
                }
            }

            @Override
            public boolean onFailure(int errorCode, String errorMsg) {
                MPLogger.info(StringTable.get(17601), StringTable.get(17602));
                if (null != getView()) {
                    getView().loginFail(StringTable.get(17603), StringTable.get(17604));
                }
                return false;
            }
        });
    }

    /**
     * On false the cached user is cleared. On true it sends the general login broadcast, then a
     * second local broadcast with its own action, and only then calls checkLoginState, which may
     * close the view; getParentContext is called without a null check, so a view must be attached.
     */
    public void loginedTodo(boolean success) {
        if (!success) {
            AppCache.getInstance().setUserBean(null);
        } else {
            sendLoginBroadcast();
            LocalBroadcastManager.getInstance(getView().getParentContext())
                    .sendBroadcast(new Intent(StringTable.get(128168)));
            checkLoginState();
        }
    }

    public void queryFailedTime(String channelNo, String identityIdType, String identityId) {
        performTaskNProgress((QueryFailTimeReq) (LoginRpcRequestModel.queryFailedTime(identityIdType, identityId))
                , QueryFailTimeResultBean.class, new OnTaskCallback<QueryFailTimeResultBean>() {

                    @Override
                    public void onResponse(QueryFailTimeResultBean response) {
                        // Three outcomes: the success code passes the whole response on; any other
                        // code passes the server message, or default text when it is empty; a null
                        // response shows a timeout toast instead of a failure callback. A
                        // transport failure reports its message, or the busy text when that
                        // message is null.
                        if (response != null) {
                            if (response.header.errorCode.equals(StringTable.get(17667))) {
                                if (null != getView()) {
                                    getView().queryFailTimeSuccess(response);
                                }
                            } else {
                                if (null != getView()) {
                                    if (TextUtils.isEmpty(response.header.errorMsg)) {
                                        getView().queryFailTimeFailed(StringTable.get(17668));
                                    } else {
                                        getView().queryFailTimeFailed(response.header.errorMsg);
                                    }
                                }
                            }
                        } else {
                            if (null != getView()) {
                                ToastUtil.showToastWithIcon(getView().getParentContext(), 4, getView().getParentContext().getString(R.string.system_time_out), false);
                            }
                        }
                    }

                    @Override
                    public boolean onFailure(int errorCode, String errorMsg) {
                        if (null != getView()) {
                            if (errorMsg == null) {
                                getView().queryFailTimeFailed(getView().getParentContext().getString(R.string.system_busy));
                            } else {
                                getView().queryFailTimeFailed(errorMsg);
                            }

                        }
                        return false;
                    }
                });
    }

    /**
     * 查询可用的安全工具
     */
    public void rpcQuerySecurityTools(final String channelNo) {
        // For one specific identity type no query is made: the progress dialog is dismissed and
        // the method returns, giving the view neither a success nor a failure callback.
        // identityType must be non-null because equals is called on it.
        String identityType = AccountUtils.getIdentityIdType(channelNo);
        if (identityType.equals(StringTable.get(128169))) {
            ILoginView iLoginView = getView();
            if (null != iLoginView) {
                iLoginView.dismissProgressDialog();
            }
            return;
        }
        // The view is cast to Context to build the request, so the attached ILoginView must also
        // be a Context.
        RpcTaskHelper.getInstance().performTask(
                LoginRpcRequestModel.qryMoreLoginWays(
                        channelNo, (Context) getView()
                )
                , String.class, new IResponseCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        String key_header = StringTable.get(18437);
                        ILoginView iLoginView = getView();
                        // Progress is dismissed before parsing, so it closes whatever the outcome.
                        if (null != iLoginView) {
                            iLoginView.dismissProgressDialog();
                        }
                        try {
                            // The reply is parsed as raw JSON only for checking; on success the
                            // original string, not the parsed object, goes to the view.
                            JSONObject jsonObject = JSONObject.parseObject(response);// all
                            JSONObject header = jsonObject.getJSONObject(key_header);
                            String errorCode = header.getString(StringTable.get(18438));
                            if (errorCode.equals(StringTable.get(18439))) {
                                if (null != getView()) {
                                    getView().rpcQuerySecurityToolsBack(response);
                                }
                            } else {
                                String errorMsg = header.getString(StringTable.get(18440));
                                if (null != getView()) {
                                    getView().rpcQuerySecurityToolsFailed(errorMsg);
                                }
                            }
                        } catch (JSONException | NullPointerException e) {
                            if (null != getView()) {
                                getView().rpcQuerySecurityToolsFailed(StringTable.get(18441));
                            }
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        ILoginView iLoginView = getView();
                        if (null != iLoginView) {
                            iLoginView.dismissProgressDialog();
                        }
                        if (null != getView()) {
                            // The transport error message is forwarded unchanged, null included.
                            getView().rpcQuerySecurityToolsFailed(errorMsg);
                        }
                    }
                });
    }

    /**
     * Returns true on every call; no users are compared.
     */
    public boolean isNotSameUser() {
        return true;
    }

    /**
     * 设置商场信息
     *
     * @param thridMerchantId   商户id
     * @param thridMerchantName 商户名称
     * @param on_off            是否开启
     */
    public void setThridMerchantsInfo(String thridMerchantId,
                                      String thridMerchantName, boolean on_off) {
        // The values are stored as given, and on_off records whether the merchant feature is on.
        this.thirdMerchantId = thridMerchantId;
        this.thirdMerchantFlag = on_off;
        this.thirdMerchantName = thridMerchantName;
    }

    /**
     * 开启H5页面
     */
    public void startH5Page() {
        // Nothing happens when the static url is null or empty. When the shared param map exists,
        // three entries, one of them the url, are added to it before the page push is scheduled
        // 100 ms later on HandlerUtil's handler.
        if (!TextUtils.isEmpty(LoginServiceImpl.url)) {
            if (LoginServiceImpl.param != null) {
                LoginServiceImpl.param.put(StringTable.get(128170), StringTable.get(128171));
                LoginServiceImpl.param.put(StringTable.get(128172), LoginServiceImpl.url);
                LoginServiceImpl.param.put(StringTable.get(128173), StringTable.get(128174));
            }
            HandlerUtil.getInstance().postDelayed(LoginPresenter::pushH5Page, 100);
        }
    }

    public void setH5Start(boolean h5Start) {
        h5Started = h5Start;
    }

    public List<String> getHistoryAccounts() {
        // Returns the live list, not a copy.
        return historyAccounts;
    }

    public void setIsReLogin(boolean isReLogin) {
        this.isReLogin = isReLogin;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
