/*
 * Supplies a pair of strings from the queryWechatAppInfo RPC to a caller's callback. getWxCode
 * answers at once from AppCache when both cached values are non-empty, and otherwise hands
 * fetchWxParams to BackgroundExecutor. fetchWxParams makes the blocking RPC, stores the two body
 * fields in AppCache, and posts the result to the UI thread through UIHandler. Any other outcome
 * posts null instead, so callers must accept either a Pair or null.
 */
package com.mobile.mbank.common.api.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.common.RpcService;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.rpc.IfpCommonClient;
import com.mobile.mbank.common.api.rpc.request.WxDoPostReq;
import com.mobile.mbank.common.api.rpc.request.WxParam;
import com.mpaas.framework.adapter.api.MPFramework;

import app.scanner.StringTable;

public class WxParamsUtil {


    /**
     * Receives the two values as a Pair, or null when the fetch did not succeed.
     */
    public static interface WxParamsResult {
        void onWxParamsResult(Pair<String, String> result);
    }

    /**
     * Runs the RPC synchronously, which is why getWxCode starts it on BackgroundExecutor rather
     * than on the caller's thread.
     */
    private static void fetchWxParams(WxParamsResult callback) {
        BaseRequest request = new WxDoPostReq();
        request.setOperationType(StringTable.get(46328));
        ((WxParam) request._requestBody).bodyData.appProductType = StringTable.get(46329);
        RpcService service = (RpcService) MPFramework.getExternalService(RpcService.class.getName());
        IfpCommonClient ifpClince = service.getRpcProxy(IfpCommonClient.class);
        BaseResponseBean baseResponseBean = ifpClince.queryWechatAppInfo(request);
        // A null header, or an error code other than the expected one, falls through to the null
        // callback below.
        if (baseResponseBean.header != null) {
            String errorCode = baseResponseBean.header.errorCode;
            if (StringTable.get(46330).equals(errorCode)) {
                String firstParam = ((JSONObject) baseResponseBean.body).getString(StringTable.get(46331));
                String secondParam = ((JSONObject) baseResponseBean.body).getString(StringTable.get(46332));
                // Both values are cached before the callback is posted, so the cache is filled
                // even if no callback was given.
                AppCache.getInstance().putCache(StringTable.get(46333), firstParam, false);
                AppCache.getInstance().putCache(StringTable.get(46334), secondParam, false);
                //异步，必须回到主线程通知外部
                UIHandler.post(() -> notifyResult(callback, firstParam, secondParam));
                return;
            }
        }
        // The failure result also goes through UIHandler, so callers get both outcomes on the UI
        // thread after a fetch.
        UIHandler.post(() -> {
            if (callback != null) {
                callback.onWxParamsResult(null);
            }
        });

    }

    /**
     * Builds the Pair only for a non-null callback; a null callback makes the fetch a cache fill
     * only.
     */
    private static void notifyResult(WxParamsResult callback, String firstParam, String secondParam) {
        if (callback != null) {
            callback.onWxParamsResult(new Pair<>(firstParam, secondParam));
        }
    }

    /**
     * A cache hit calls back synchronously on the current thread, before this method returns; a
     * miss returns at once and calls back later on the UI thread.
     */
    public static void getWxCode(WxParamsResult result) {
        String cachedFirst = AppCache.getInstance().getCache(StringTable.get(46335), false);
        String cachedSecond = AppCache.getInstance().getCache(StringTable.get(46336), false);
        // Both values must be non-empty; if only one is cached, for example the first but not the
        // second, the whole pair is fetched again.
        if (!TextUtils.isEmpty(cachedFirst) && !TextUtils.isEmpty(cachedSecond)) {
            if (result != null) {
                result.onWxParamsResult(new Pair<>(cachedFirst, cachedSecond));
            }
        } else {
            //异步后台获取微信参数
            BackgroundExecutor.execute(() -> fetchWxParams(result));
        }
    }
}
