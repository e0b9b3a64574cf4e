/*
 * Drives the main index screen: it fetches tab data and splash ad content into AppCache, logs the
 * privacy-policy insert result, signs out, and runs a post-login check sequence. The sequence
 * lives in loginStep. Each loginAfterNextStep call advances the step and asks the LoginService for
 * one check, passing this presenter as the callback, and the AfterLoginFunctionCallback methods
 * call loginAfterNextStep again to reach the next check. detailAfterLoginSuccessEvent starts or
 * resumes the sequence from H5 messages and drops repeats of the same state. Tab data is cached
 * under a key built from the language code, so getMC1014Info and getCurTabCacheKey must agree on
 * that code.
 */
package com.mobile.mbank.launcher.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.callback.AfterLoginFunctionCallback;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.presenter.BasePresenter;
import com.mobile.mbank.common.api.service.LoginService;
import com.mobile.mbank.common.api.utils.H5pageUtil;
import com.mobile.mbank.common.api.utils.StringUtils;
import com.mobile.mbank.launcher.listener.OnLoginOutListener;
import com.mobile.mbank.launcher.rpc.RpcRequestModel;
import com.mobile.mbank.launcher.rpc.model.MC1014ResultBean;
import com.mobile.mbank.launcher.rpc.request.SignOutPostReq;
import com.mobile.mbank.launcher.view.IndexView;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.ServiceLoader;

public class IndexPresenter extends BasePresenter<IndexView> implements AfterLoginFunctionCallback {
    /**
     * Passed to every LoginService check as the host activity.
     */
    private final Activity activity;
    private final IndexView view;
    /**
     * Resolved once in the constructor and reused for every step of the login sequence.
     */
    private final LoginService loginService;
    /**
     * The last state accepted by detailAfterLoginSuccessEvent, kept so that a repeat of the same
     * state is ignored.
     */
    String lastLoginState = StringTable.get(107409);
    /**
     * The next step for loginAfterNextStep, from 0 to 5; a value of 5 means every check has been
     * requested, and the next call resets it.
     */
    int loginStep = 0;

    public IndexPresenter(Activity contextActivity, IndexView indexView) {
        this.activity = contextActivity;
        this.view = indexView;
        // ServiceLoader's iterator().next() throws NoSuchElementException when no LoginService
        // provider is registered, so construction fails in that case.
        loginService = ServiceLoader.load(LoginService.class).iterator().next();
    }

    /**
     * This callback and the ones below, except shouldEscrow, ignore their flag and simply advance
     * the sequence.
     */
    @Override public void privacyPolicyOne(final boolean shouldShow) {
        loginAfterNextStep();
    }

    @Override public void shouldBindYD(boolean shouldShowToYDBindingPage) {
        loginAfterNextStep();
    }

    /**
     * When escrow is needed, loginStep is left unchanged, so a later loginAfterNextStep call picks
     * up from whatever step it holds.
     */
    @Override public void shouldEscrow(boolean shouldEscrow) {
        // 需要托管时不继续后续流程
        if (!shouldEscrow) {
            loginAfterNextStep();
        }
    }

    @Override public void shouldShowUkey(boolean shouldShowUkey) {
        loginAfterNextStep();
    }

    // 客户分组完成后，处理后续流程
    @Override public void hasCustomerGroup(boolean hasCustomerGroup) {
        loginAfterNextStep();
    }

    /**
     * Types 1, 2 and 3 each pick one of two looked-up codes depending on isHkCustomer; any other
     * type, or an error while reading, leaves the default.
     */
    private String getLanguageCode() {
        String languageCode = StringTable.get(107410);
        try {
            switch (MultiLanguageUtil.getInstance().getLanguageType()) {
            case 1:
                languageCode = !AppCache.getInstance().isHkCustomer() ? StringTable.get(107415) : StringTable.get(107416);
                break;
            case 2:
                languageCode = !AppCache.getInstance().isHkCustomer() ? StringTable.get(107413) : StringTable.get(107414);
                break;
            case 3:
                languageCode = !AppCache.getInstance().isHkCustomer() ? StringTable.get(107411) : StringTable.get(107412);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return languageCode;
    }

    /**
     * 处理 H5 页面发来的登录后消息
     *
     * @param eventMsgMap H5发过来的消息
     */
    public void detailAfterLoginSuccessEvent(JSONObject eventMsgMap) {
        // The state field decides everything; an empty value ends handling without changing
        // lastLoginState.
        String state = eventMsgMap.getString(StringTable.get(107417));
        eventMsgMap.getString(StringTable.get(107418));
        if (StringUtils.emptyString(state)) {
            return;
        }
        // Repeats of the last accepted state are dropped, so the states A, A start the sequence
        // only once.
        if (lastLoginState.equals(state)) {
            return;
        }
        // The state is recorded even when it does not start the sequence, so the states A, X, A
        // would start it twice.
        lastLoginState = state;
        // Only two looked-up states close the H5 page and advance the sequence; loginStep is not
        // reset here, so the sequence continues from its current step.
        if (state.equals(StringTable.get(107419)) || state.equals(StringTable.get(107420))) {
            H5pageUtil.closeH5page();
            // 开始登录后的检查流程
            loginAfterNextStep();
        }
    }

    public void getMC1014Info() {
        // Computed once, so the cache key below matches the language the request was sent with,
        // even if the setting changes before the reply.
        final String languageCode = getLanguageCode();
        performTaskNProgress(RpcRequestModel.getMC1014Request(languageCode),
            MC1014ResultBean.class,
            new OnTaskCallback<MC1014ResultBean>() {

            @Override public void onResponse(MC1014ResultBean mc1014ResultBean) {
                // Only a reply whose header errorCode equals the looked-up success value is cached
                // under this language's tab key and handed to the view.
                if (null != mc1014ResultBean && null!=mc1014ResultBean.header && mc1014ResultBean.header.errorCode.equals(StringTable.get(33351))) {
                    String cacheKey = getCurTabCacheKey(languageCode);
                    AppCache.getInstance().putCache(cacheKey, mc1014ResultBean, true);
                    if (null != view) {
                        view.responseTabData(mc1014ResultBean);
                    }
                }
            }

            @Override public boolean onFailure(int code, String errorMessage) {
                return false;
            }
        });
    }

    public void getSplashAD(String pageType) {
        performTaskNProgress(RpcRequestModel.getMC0027Request(pageType), JSONObject.class, new OnTaskCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject res) {
                // Key names used to walk the nested reply down to the first banner group's item
                // array.
                String itemArrayKey = StringTable.get(33158);
                String itemObjectKey = StringTable.get(33159);
                String listKey = StringTable.get(33160);
                String groupKey = StringTable.get(33161);
                try {
                    String code = res.getJSONObject(StringTable.get(33162)).getString(StringTable.get(33163));
                    //返回码不匹配时清除缓存
                    if (!TextUtils.equals(code, StringTable.get(33164))) {
                        // A non-matching return code removes the cached splash entry, so an old ad
                        // is not kept.
                        AppCache.getInstance().removeCache(StringTable.get(33165));
                        return;
                    }
                    JSONObject retval = res.getJSONObject(StringTable.get(33166)).getJSONObject(StringTable.get(33167));
                    // When the group or its list is missing, the cached entry is left as it was.
                    if (retval != null && retval.getJSONObject(groupKey) != null && retval.getJSONObject(groupKey).getJSONArray(listKey) != null) {
                        JSONArray bannerIsList = retval.getJSONObject(groupKey).getJSONArray(listKey);
                        // Only the first list entry counts, and its item array must be non-empty
                        // to be cached; an empty list throws inside the try, where the error is
                        // only logged.
                        if (bannerIsList.getJSONObject(0).getJSONObject(itemObjectKey).getJSONArray(itemArrayKey) != null
                                && bannerIsList.getJSONObject(0).getJSONObject(itemObjectKey).getJSONArray(itemArrayKey).size() > 0) {
                            JSONObject bannerR = bannerIsList.getJSONObject(0);
                            // Stores the whole first entry under the same key that the other
                            // branches remove, then tells the view it is ready.
                            AppCache.getInstance().putCache(StringTable.get(33165), bannerR, true);
                            if (null != view) {
                                view.responseSplashAdData();
                            }
                        } else {
                            AppCache.getInstance().removeCache(StringTable.get(33165));
                        }
                    }
                } catch (Exception e) {
                    MPLogger.error(StringTable.get(33168), e.fillInStackTrace());
                }
            }

            @Override
            public boolean onFailure(int code, String errorMessage) {
                return false;
            }
        });
    }

    public void insertPrivacyPolicyOne() {
        BaseRequest request = RpcRequestModel.insertPrivacyPolicyOne();
        // Sent through RpcTaskHelper directly, and the outcome is only logged, so callers get no
        // result back.
        RpcTaskHelper.getInstance().performTask(request,
            JSONObjectResponseBean.class,
            new IResponseCallback<BaseResponseBean<JSONObject>>() {

                @Override public void onResponse(BaseResponseBean<JSONObject> response) {
                    String TAG = StringTable.get(30555);
                    // On the success code the body JSON is logged, or the header message when
                    // there is no body; any other code logs the header message, or an empty string
                    // when there is no header.
                    if (response.header != null && StringTable.get(30556).equals(response.header.errorCode)) {
                        JSONObject jsonObject = response.body;
                        if (jsonObject != null) {
                            String resBody = jsonObject.toJSONString();
                            MPLogger.error(StringTable.get(30557), resBody);
                        } else {
                            MPLogger.error(TAG, response.header.errorMsg);
                        }
                    } else {
                        MPLogger.error(TAG, response.header != null ? response.header.errorMsg : "");
                    }
                }

                @Override public void onFailure(int code, String message) {
                    MPLogger.error(String.valueOf(code), message);
                }
            });
    }

    /**
     * Runs one check per call: steps 0 to 4 call checkSheid, checkUKey, checkEscrow, customerGroup
     * and checkPrivacyPolicy in that order, and the sixth call resets the step to 0 without
     * calling anything.
     */
    public void loginAfterNextStep() {
        switch (loginStep) {
        case 0:
            // The step is advanced before the service call, so a callback that returns during that
            // call moves on to the next check instead of repeating this one.
            loginStep++;
            // 1 sheid 检查
            loginService.checkSheid(activity, this);
            break;
        case 1:
            loginStep++;
            // 2 检查 ukey
            loginService.checkUKey(activity, this);
            break;
        case 2:
            loginStep++;
            // 3 检查是否待托管状态
            loginService.checkEscrow(activity, this);
            break;
        case 3:
            loginStep++;
            // 4 客户分组
            loginService.customerGroup(activity, this);
            break;
        case 4:
            loginStep++;
            // 5 检查隐私政策
            loginService.checkPrivacyPolicy(activity, this);
            break;
        default:
            // After the reset, the next call starts again at checkSheid.
            loginStep = 0;
            // 流程结束，重置步骤
            break;
        }
    }

    /**
     * The listener is called on either outcome and must not be null; the failure callback returns
     * true, unlike the other callbacks in this class.
     */
    public void safeLogout(final OnLoginOutListener listener) {
        // The cast requires userSignLogout to return a SignOutPostReq, otherwise a
        // ClassCastException is thrown.
        SignOutPostReq pReq = (SignOutPostReq) RpcRequestModel.userSignLogout(StringTable.get(107422));
        performTaskNProgress(pReq, String.class, new OnTaskCallback<String>() {
            @Override public void onResponse(String s) {
                listener.onFinishListener();
            }

            @Override public boolean onFailure(int code, String m) {
                listener.onFinishListener();
                return true;
            }
        });
    }

    public String getCurTabCacheKey(String languageCode) {
        // An empty or null languageCode falls back to getLanguageCode, so getCurTabCacheKey("")
        // gives the prefix plus the current language code.
        return StringTable.get(107421) + (TextUtils.isEmpty(languageCode) ? getLanguageCode() : languageCode);
    }
}
