/*
 * Bridges calls from web pages in the H5 container to login, gesture-lock and fingerprint
 * settings. handleEvent picks a handler by action, and each handler reads or writes
 * PreferencesUtils and AppCache, or drives FingerPrint and FingerPrintControl, then answers with a
 * JSON result on the bridge context. handleEvent first stores the event, bridge context and
 * activity in fields, and several handlers read those fields instead of arguments, so they only
 * work once an event has arrived. onInitialize registers the plugin with H5ActivityResultManager
 * and onRelease removes it, which lets onGetResult answer activity results through the last stored
 * context.
 */
package com.mobile.mbank.launcher.h5nebula.plugins.loginplugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.data.AppPreference;
import com.mobile.mbank.common.api.fingerprint.FingerPrint;
import com.mobile.mbank.common.api.fingerprint.FingerPrintControl;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.PreferencesUtils;
import com.mobile.mbank.h5service.api.JsApiChecker;

import app.scanner.M;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 登录插件
 */
public class LoginPlugin extends H5SimplePlugin implements OnH5ActivityResult {

    /**
     * Handed to the container filter in onPrepare; the constructor fills it with twelve names, as
     * many as getConfig registers.
     */
    private final List<String> eventFilterList = new ArrayList<>();
    /**
     * Overwritten by every handleEvent call, so handlers without parameters, and callbacks that
     * fire later, see the newest event.
     */
    private H5Event event;
    /**
     * Also read by onGetResult and by the fingerprint callbacks when they fire, so a result goes
     * to whichever context the latest event stored; onGetResult checks it for null because a
     * result can arrive before any event.
     */
    private H5BridgeContext bridgeContext;
    /**
     * Set from the event by a cast, so a host activity that is not a BaseFragmentActivity makes
     * handleEvent throw ClassCastException.
     */
    private BaseFragmentActivity activity;

    /**
     * Builds the filter list once; onPrepare passes this same list to the container.
     */
    public LoginPlugin() {
        this.eventFilterList.add(M.b(47358));
        this.eventFilterList.add(M.b(47359));
        this.eventFilterList.add(M.b(47360));
        this.eventFilterList.add(M.b(47361));
        this.eventFilterList.add(M.b(47362));
        this.eventFilterList.add(M.b(47363));
        this.eventFilterList.add(M.b(47364));
        this.eventFilterList.add(M.b(47365));
        this.eventFilterList.add(M.b(47366));
        this.eventFilterList.add(M.b(47367));
        this.eventFilterList.add(M.b(47368));
        this.eventFilterList.add(M.b(47369));
    }

    /**
     * Registration record for the container: the class name comes from the class literal so it
     * stays right after a rename, and each of the twelve events is added by its own setEvents
     * call.
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = M.b(47370);
        config.className = LoginPlugin.class.getName();
        config.scope = M.b(47371);
        config.setEvents(M.b(47372));
        config.setEvents(M.b(47373));
        config.setEvents(M.b(47374));
        config.setEvents(M.b(47375));
        config.setEvents(M.b(47376));
        config.setEvents(M.b(47377));
        config.setEvents(M.b(47378));
        config.setEvents(M.b(47379));
        config.setEvents(M.b(47380));
        config.setEvents(M.b(47381));
        config.setEvents(M.b(47382));
        config.setEvents(M.b(47383));
        return config;
    }

    /**
     * 取历史账户中的第一个，没有时返回默认值
     */
    public static String getPresentLoginAccount() {
        // Fallback returned when history is null or empty and also when reading it throws
        // IOException.
        String account = M.b(47384);
        LinkedList<String> historyAccounts;
        try {
            historyAccounts = AppPreference.getInstance().getHistoryAccounts(M.b(47385));
            if (historyAccounts == null || historyAccounts.isEmpty()) {
                return account;
            }
        } catch (IOException e) {
            return account;
        }
        // The first history entry counts as the current account; for history [a, b] the result is
        // a.
        return historyAccounts.get(0);
    }

    /**
     * Fields are set before dispatch because enableFingerPrintAccount, clearFingerPrintData,
     * queryFingerPrintStatus, startFingerPrintVerify and verifySupportFingerPrint read them. Each
     * comparison calls equals on the action, so a null action throws NullPointerException. Returns
     * true for every action, even one that no branch matches, so the container treats it as
     * handled though no result is sent.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
        this.event = event;
        String action = event.getAction();
        activity = (BaseFragmentActivity) event.getActivity();
        if (action.equals(M.b(47465))) {  //开通指纹账户
            enableFingerPrintAccount();
        } else if (action.equals(M.b(47466))) {  //查询手势密码方式登录是否开启
            queryGestureLockState(bridgeContext);
        } else if (action.equals(M.b(47467))) {  //查询保存的数据
            queryStoredData(event, bridgeContext);
        } else if (action.equals(M.b(47468))) {    //发起指纹验证请求
            startFingerPrintVerify(activity);
        } else if (action.equals(M.b(47469))) {    //保存缓存的数据
            saveCacheData(event, bridgeContext);
        } else if (action.equals(M.b(47470))) {    //判断是否支持指纹登录
            verifySupportFingerPrint(activity);
        } else if (action.equals(M.b(47471))) {    //保存存储的数据
            saveStorageData(event, bridgeContext);
        } else if (action.equals(M.b(47472))) {
            // This action is accepted but runs nothing, so the page gets no bridge result.
            noOp();
        } else if (action.equals(M.b(47473))) {    //查询开通手势密码
            queryGestureLockEnabled(bridgeContext);
        } else if (action.equals(M.b(47474))) {    //清除指纹登录账户及存储数据
            clearFingerPrintData();
        } else if (action.equals(M.b(47475))) {    //判断用户名是否开启指纹登录和指纹支付
            queryFingerPrintStatus();
        } else if (action.equals(M.b(47476))) {    //开启/关闭手势密码
            setGestureLockState(event, bridgeContext);
        }
        return true;
    }

    /**
     * 清除指纹登录账户及存储数据
     */
    private void clearFingerPrintData() {
        // The checker requires one string parameter; when it rejects, this method sends nothing
        // itself. An empty value gets the failure reply below, and a non-empty value other than
        // the one accepted here gets no reply at all.
        Logcat.e(M.b(47386), M.b(47387));
        //必选参数
        if (JsApiChecker.checkParamsValid(event.getParam(), bridgeContext,
                JsApiChecker.create().withString(M.b(47388), true).build())) {

            if (!TextUtils.isEmpty(event.getParam().getString(M.b(47388)))) {
                //读取入参
                String params = event.getParam().getString(M.b(47388));
                if (M.b(47391).equals(params)) {

                    //开通指纹账户
                    String userOpenFingerPrintAccount = PreferencesUtils.getOpenFingerPrintLoginAccount();
                    if (!TextUtils.isEmpty(userOpenFingerPrintAccount)) {
                        userOpenFingerPrintAccount.contains(PreferencesUtils.getPresentLoginAccount());
                    }
                    // Removes the fingerprint-login account record through PreferencesUtils before
                    // the per-user storage entry is reset.
                    PreferencesUtils.clearOpenFingerPrintLoginAccount();

                    // Key is a fixed prefix plus a cached value read with getCache(..., true), the
                    // same construction saveStorageData and queryStoredData use; null is then
                    // written under it for the current identity.
                    String key = M.b(47392);
                    key += AppCache.getInstance().getCache(M.b(47393), true);
                    AppCache.getInstance().putStorageData(key, null);

                    JSONObject msg = new JSONObject();
                    //返回的成功结果
                    String result = M.b(47391);
                    msg.put(M.b(47390), result);
                    msg.put(M.b(47389), M.b(47394));
                    bridgeContext.sendBridgeResult(msg);
                }
            } else {
                // Reached when the parameter is present but empty.
                JSONObject msg = new JSONObject();
                msg.put(M.b(47390), M.b(47395));
                msg.put(M.b(47389), M.b(47396));
                bridgeContext.sendBridgeResult(msg);
            }
        }
    }

    /**
     * 查询保存的数据
     */
    private void queryStoredData(H5Event event, H5BridgeContext bridgeContext) {
        // Builds the per-user key the same way as saveStorageData, so each cached identity reads
        // its own entry.
        String key = M.b(47397);
        key += AppCache.getInstance().getCache(M.b(47398), true);
        String value = AppCache.getInstance().getStorageData(key);
        // Null and empty values both take the second branch, which sends fixed fields instead of
        // the value, so the page never receives an empty payload.
        if (!TextUtils.isEmpty(value)) {
            JSONObject result0 = new JSONObject();
            result0.put(M.b(47401), value);
            result0.put(M.b(47400), M.b(47402));
            result0.put(M.b(47399), M.b(47403));
            bridgeContext.sendBridgeResult(result0);

        } else {
            JSONObject result1 = new JSONObject();
            result1.put(M.b(47401), M.b(47404));
            result1.put(M.b(47400), M.b(47405));
            result1.put(M.b(47399), M.b(47406));
            bridgeContext.sendBridgeResult(result1);
        }
    }

    /**
     * 查询手势密码解锁状态
     */
    private void queryGestureLockState(H5BridgeContext bridgeContext) {
        String state = PreferencesUtils.getGesturePathState();
        JSONObject lockinfo = new JSONObject();
        // equals is called on the constant, so a null state does not throw and, like any other
        // non-matching value, reports true; only an exact match reports false.
        if (M.b(47407).equals(state)) {
            lockinfo.put(M.b(47408), false);
        } else {
            lockinfo.put(M.b(47408), true);
        }
        lockinfo.put(M.b(47409), M.b(47410));
        lockinfo.put(M.b(47411), M.b(47412));
        bridgeContext.sendBridgeResult(lockinfo);


    }

    /**
     * 查询手势密码开通状态
     */
    private void queryGestureLockEnabled(H5BridgeContext bridgeContext) {
        //当前登录用户名
        String presentLoginAccount = PreferencesUtils.getPresentLoginAccount();

        //开通手势用户名混合字符串
        String userOpenGestureLockAccount = PreferencesUtils.getOpenGestureLockAccount();
        JSONObject lockinfo = new JSONObject();
        // Plain substring test on one combined string: with stored text abcd and current account
        // cd the result is true, but current account bc matches too, an empty current account
        // always matches, and a null on either side throws NullPointerException.
        if (userOpenGestureLockAccount.contains(presentLoginAccount)) {
            lockinfo.put(M.b(47413), true);
        } else {
            lockinfo.put(M.b(47413), false);
        }
        lockinfo.put(M.b(47414), M.b(47415));
        lockinfo.put(M.b(47416), M.b(47417));
        bridgeContext.sendBridgeResult(lockinfo);

    }


    /**
     * 判断指纹是否开通
     */
    private void queryFingerPrintStatus() {
        //必选参数
        if (JsApiChecker.checkParamsValid(event.getParam(), bridgeContext,
                JsApiChecker.create().withString(M.b(47418), true).build())) {

            // An empty type falls through to the failure reply at the end.
            if (!TextUtils.isEmpty(event.getParam().getString(M.b(47418)))) {
                //读取入参，区分登录与支付
                String type = event.getParam().getString(M.b(47418));
                //当前登录用户名
                String presentLoginAccount = PreferencesUtils.getPresentLoginAccount();
                if (M.b(47421).equals(type)) {

                    //判断当前登录的用户是否在开通指纹登录的用户集合中
                    String userOpenFingerPrintAccount = PreferencesUtils.getOpenFingerPrintLoginAccount();

                    JSONObject result = new JSONObject();
                    BaseResponseBean bean = AppCache.getInstance().getUserBean();
                    // Without a cached user bean and body the failure reply is sent, whatever the
                    // account match would give.
                    if (bean != null && bean.body != null) {
                        // Same substring test as queryGestureLockEnabled, so a partial name match
                        // also counts as opened.
                        if (userOpenFingerPrintAccount.contains(presentLoginAccount)) {
                            // The mobile number comes from a fresh getUserBean call, not from the
                            // bean checked above.
                            result.put(M.b(47425), AppCache.getInstance().getUserBean().body.mobileNo);
                            result.put(M.b(47424), true);
                        } else {
                            result.put(M.b(47425), M.b(47423));
                            result.put(M.b(47424), false);
                        }
                        result.put(M.b(47420), M.b(47421));
                        result.put(M.b(47419), M.b(47422));
                        bridgeContext.sendBridgeResult(result);
                    } else {
                        result.put(M.b(47420), M.b(47426));
                        result.put(M.b(47419), M.b(47427));
                        bridgeContext.sendBridgeResult(result);
                    }
                }

                //开启指纹的支付且匹配这个开通指纹的支付的用户
                if (M.b(47428).equals(type)) {

                    //支付的指纹
                    String userOpenFingerPrintPayAccount = PreferencesUtils.getOpenFingerPrintPayAccount();

                    JSONObject result1 = new JSONObject();
                    // Exact equality against one stored pay account, unlike the substring test for
                    // login; a null current account throws NullPointerException.
                    if (presentLoginAccount.equals(userOpenFingerPrintPayAccount)) {
                        result1.put(M.b(47425), userOpenFingerPrintPayAccount);
                        result1.put(M.b(47424), true);
                    } else {
                        result1.put(M.b(47425), M.b(47423));
                        result1.put(M.b(47424), false);
                    }
                    result1.put(M.b(47420), M.b(47421));
                    result1.put(M.b(47419), M.b(47422));
                    bridgeContext.sendBridgeResult(result1);
                }
            } else {
                JSONObject msg = new JSONObject();
                msg.put(M.b(47420), M.b(47429));
                msg.put(M.b(47419), M.b(47430));
                bridgeContext.sendBridgeResult(msg);
            }
        }

    }

    /**
     * 保存存储的数据
     */
    private void saveStorageData(H5Event event, H5BridgeContext bridgeContext) {
        //必选参数
        if (JsApiChecker.checkParamsValid(event.getParam(), bridgeContext,
                JsApiChecker.create().withString(M.b(47431), true).build())) {

            //读取入参
            String values = event.getParam().getString(M.b(47431));
            // Per-user key built as in queryStoredData, so this data is kept apart for each cached
            // identity.
            String key = M.b(47432);
            key += AppCache.getInstance().getCache(M.b(47433), true);
            AppCache.getInstance().putStorageData(key, values);
            JSONObject msg = new JSONObject();
            msg.put(M.b(47434), M.b(47435));
            msg.put(M.b(47436), M.b(47437));
            bridgeContext.sendBridgeResult(msg);
        }
    }

    /**
     * 保存缓存的数据
     */
    private void saveCacheData(H5Event event, H5BridgeContext bridgeContext) {
        //必选参数
        if (JsApiChecker.checkParamsValid(event.getParam(), bridgeContext,
                JsApiChecker.create().withString(M.b(47448), true).build())) {

            //读取入参
            String values = event.getParam().getString(M.b(47448));
            // Fixed key with no user part, so every save overwrites the previous value whichever
            // user is cached.
            AppCache.getInstance().putStorageData(M.b(47449), values);
            JSONObject msg = new JSONObject();
            msg.put(M.b(47450), M.b(47451));
            msg.put(M.b(47452), M.b(47453));
            bridgeContext.sendBridgeResult(msg);
        }
    }

    /**
     * 开启/关闭手势密码
     */
    private void setGestureLockState(H5Event event, H5BridgeContext bridgeContext) {
        // Required boolean parameter; when the checker rejects, nothing is sent from here.
        if (JsApiChecker.checkParamsValid(event.getParam(), bridgeContext,
                JsApiChecker.create().withBoolean(M.b(47438), true).build())) {
            //必选参数
            if (event.getParam().containsKey(M.b(47438))) {
                JSONObject msg = new JSONObject();
                //读取入参
                boolean isLockOpen = event.getParam().getBoolean(M.b(47438));
                if (isLockOpen) {
                    // queryGestureLockState later reads back the state written here.
                    PreferencesUtils.setGesturePathState(M.b(47442));
                    msg.put(M.b(47440), M.b(47441));
                    msg.put(M.b(47439), M.b(47443));
                    bridgeContext.sendBridgeResult(msg);
                } else {
                    PreferencesUtils.setGesturePathState(M.b(47444));
                    msg.put(M.b(47440), M.b(47441));
                    msg.put(M.b(47439), M.b(47445));
                    bridgeContext.sendBridgeResult(msg);
                }
            } else {
                // Reached only if the key is absent after the checker accepted the parameters.
                JSONObject msg = new JSONObject();
                msg.put(M.b(47440), M.b(47446));
                msg.put(M.b(47439), M.b(47447));
                bridgeContext.sendBridgeResult(msg);
            }
        }
    }


    /**
     * 开通指纹账户
     */
    private void enableFingerPrintAccount() {
        //必选参数
        if (JsApiChecker.checkParamsValid(event.getParam(), bridgeContext,
                JsApiChecker.create().withString(M.b(47454), true).build())) {

            if (!TextUtils.isEmpty(event.getParam().getString(M.b(47454)))) {
                //读取入参
                String type = event.getParam().getString(M.b(47454));
                //开通手势密码的用户
                String userOpenGestureLockAccount = PreferencesUtils.getOpenGestureLockAccount();
                //开通指纹登录的用户
                String userOpenFingerPrintLoginAccount = PreferencesUtils.getOpenFingerPrintLoginAccount();
                //当前登录用户名
                String presentLoginAccount = PreferencesUtils.getPresentLoginAccount();

                // Login type appends a separator and the current account to the existing combined
                // string, so stored X and current Y become X, separator, Y. Opening twice for one
                // account appends it twice; the containment queries answer the same either way.
                if (M.b(47457).equals(type)) {
                    //存储开通指纹登录的账户
                    PreferencesUtils.setOpenFingerPrintLoginAccount(userOpenFingerPrintLoginAccount + M.b(47458) + presentLoginAccount);
                    JSONObject msg = new JSONObject();
                    msg.put(M.b(47456), M.b(47457));
                    msg.put(M.b(47455), M.b(47459));
                    bridgeContext.sendBridgeResult(msg);
                }
                // Pay type stores just the current account, which queryFingerPrintStatus compares
                // by exact equality. Like the login check this is a separate if, so a type
                // matching neither sends no result.
                if (M.b(47460).equals(type)) {
                    //存储开通指纹支付的账户
                    PreferencesUtils.setOpenFingerPrintPayAccount(presentLoginAccount);
                    JSONObject msg = new JSONObject();
                    msg.put(M.b(47456), M.b(47457));
                    msg.put(M.b(47455), M.b(47461));
                    bridgeContext.sendBridgeResult(msg);
                }

                //当前指纹登录的用户
                userOpenFingerPrintLoginAccount = PreferencesUtils.getOpenFingerPrintLoginAccount();
            } else {
                // Reached when the parameter is present but empty.
                JSONObject msg = new JSONObject();
                msg.put(M.b(47456), M.b(47462));
                msg.put(M.b(47455), M.b(47463));
                bridgeContext.sendBridgeResult(msg);
            }
        }
    }

    /**
     * 全局指纹弹框接口
     */
    private void startFingerPrintVerify(Activity activity) {
        // The boolean parameter is optional; when absent the fallback verification stays off.
        if (JsApiChecker.checkParamsValid(event.getParam(), bridgeContext,
                JsApiChecker.create().withBoolean(M.b(47464), false).build())) {
            // A new control for each call; the callback below captures it to start the fallback.
            final FingerPrintControl fingerPrintControl = new FingerPrintControl(activity);
            final boolean canOtherVerify = event.getParam().containsKey(M.b(47464))
                    ? event.getParam().getBoolean(M.b(47464)) : false;

            // The callbacks read the bridgeContext field when they fire, not a copy taken now.
            // Success sends numeric code 0 and cancel sends 2; failure code 5000 maps to 6, 4405
            // to 4, 4406 to 3 and any other code except 4408 to 5.
            fingerPrintControl.startVerify(new FingerPrintControl.VerifyCallBack() {
                // One flag per verification, so otherVerify runs at most once even if 4408 is
                // reported again.
                boolean flag = true;

                @Override
                public void success() {
                    JSONObject msg = new JSONObject();
                    msg.put(M.b(55784), 0);
                    msg.put(M.b(55785), M.b(55786));
                    msg.put(M.b(55787), M.b(55788));
                    bridgeContext.sendBridgeResult(msg);
                }

                @Override
                public void failed(int code, String msg) {
                    JSONObject local = new JSONObject();
                    switch (code) {
                        // The fallback starts before the reply and the reply is still sent; this
                        // reply carries only two fields and no numeric code.
                        case 4408: //指纹验证次数过多
                            //flag 保证兜底验证只调用一次
                            if (canOtherVerify && flag) {
                                flag = false;
                                fingerPrintControl.otherVerify();
                            }
                            local.put(M.b(55773), M.b(55778));
                            local.put(M.b(55772), M.b(55779));
                            bridgeContext.sendBridgeResult(local);
                            break;
                        case 5000:
                            local.put(M.b(55771), 6);
                            local.put(M.b(55773), M.b(55776));
                            local.put(M.b(55772), M.b(55777));
                            bridgeContext.sendBridgeResult(local);
                            break;
                        case 4405: //指纹信息已更改
                            local.put(M.b(55771), 4);
                            local.put(M.b(55773), M.b(55782));
                            local.put(M.b(55772), M.b(55783));
                            // The fingerprint-login account record is cleared before the page is
                            // told.
                            PreferencesUtils.clearOpenFingerPrintLoginAccount();
                            bridgeContext.sendBridgeResult(local);
                            break;
                        case 4406:
                            local.put(M.b(55771), 3);
                            local.put(M.b(55773), M.b(55780));
                            local.put(M.b(55772), M.b(55781));
                            bridgeContext.sendBridgeResult(local);
                            break;
                        default: //其他错误
                            local.put(M.b(55771), 5);
                            local.put(M.b(55773), M.b(55774));
                            local.put(M.b(55772), M.b(55775));
                            bridgeContext.sendBridgeResult(local);
                            break;
                    }
                }

                @Override
                public void close() { //取消指纹验证
                    com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
                    result.put(M.b(55766), 2);
                    result.put(M.b(55767), M.b(55768));
                    result.put(M.b(55769), M.b(55770));
                    bridgeContext.sendBridgeResult(result);
                }
            });
        }
    }

    /**
     * 判断指纹是否支持
     */
    public void verifySupportFingerPrint(Activity activity) {
        // Checks run in order and the first failure returns: a rooted device, then missing
        // fingerprint support, then no secure lock screen or no enrolled fingerprint; true is sent
        // only when all pass. Though public, it answers through the bridgeContext field, so it
        // needs a prior handleEvent.
        FingerPrint fingerPrint = new FingerPrint(activity);
        JSONObject local = new JSONObject();
        if (fingerPrint.checkRoot()) {
            local.put(M.b(47489), false);
            local.put(M.b(47488), M.b(47485));
            local.put(M.b(47487), M.b(47490));
            local.put(M.b(47486), M.b(47491));
            bridgeContext.sendBridgeResult(local);
            return;
        }
        if (!fingerPrint.supportFingerprint()) {
            local.put(M.b(47489), false);
            local.put(M.b(47488), M.b(47485));
            local.put(M.b(47487), M.b(47492));
            local.put(M.b(47486), M.b(47493));
            bridgeContext.sendBridgeResult(local);
            return;
        }
        // A lock screen that is not secure and a device with no enrolled fingerprint give the same
        // reply.
        if (!fingerPrint.isKeyguardSecure() || !fingerPrint.hasFingerPrint()) {
            local.put(M.b(47489), false);
            local.put(M.b(47488), M.b(47494));
            local.put(M.b(47487), M.b(47496));
            local.put(M.b(47486), M.b(47497));
            bridgeContext.sendBridgeResult(local);
        } else {
            local.put(M.b(47489), true);
            local.put(M.b(47488), M.b(47494));
            local.put(M.b(47487), M.b(47485));
            local.put(M.b(47486), M.b(47495));
            bridgeContext.sendBridgeResult(local);
        }
    }


    /**
     * Defers to the parent; no interception is added here.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        return super.interceptEvent(event, bridgeContext);
    }

    @Override
    public void onGetResult(int requestCode, int resultCode, Intent data) {
        // Only request code 135 is handled; other codes are ignored with no reply.
        if (requestCode == 135) {
            // Null data yields null, which takes the failure branch like any unmatched verify
            // string.
            String verifyResult = data != null ? data.getStringExtra(M.b(47477)) : null;
            if (M.b(47478).equals(verifyResult)) {
                JSONObject msg = new JSONObject();
                msg.put(M.b(47480), M.b(47481));
                msg.put(M.b(47479), M.b(47482));
                if (bridgeContext != null) {
                    bridgeContext.sendBridgeResult(msg);
                }
            } else {
                JSONObject msg = new JSONObject();
                msg.put(M.b(47480), M.b(47483));
                msg.put(M.b(47479), M.b(47484));
                if (bridgeContext != null) {
                    bridgeContext.sendBridgeResult(msg);
                }
            }
        }
    }

    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
        // Registration lets the manager deliver onGetResult; onRelease removes it again.
        H5ActivityResultManager.getInstance().put(this);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Applies the list built in the constructor.
        filter.setEventsList(eventFilterList);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        H5ActivityResultManager.getInstance().remove(this);
    }

    /**
     * Target of the action that is accepted without doing anything.
     */
    private void noOp() {
    }
}
