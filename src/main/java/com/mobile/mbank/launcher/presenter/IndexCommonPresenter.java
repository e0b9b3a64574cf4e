/*
 * Builds the grouped item lists for a home-style page selected by pageType and hands them to the
 * view. getHomeData stores the context and pageType, then loadHomeData shows stored or bundled
 * asset data to logged-out users, schedules a fallback end to the refresh and calls requestMC0011.
 * A successful response is passed through parseDateList into the shared cache map, then shown by
 * showDateList and persisted by saveMC0011Result, but only for logged-out users and under a key
 * built from pageType. Every parse rewrites the cache, dateKey and bgImage fields, so getBgImage
 * and the view see the last parsed values. getHomeData has to run first, because the request, the
 * error dialog and the toast use the context it stores.
 */
package com.mobile.mbank.launcher.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.presenter.BasePresenter;
import com.mobile.mbank.common.api.service.LoginService;
import com.mobile.mbank.common.api.utils.HandlerUtil;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.common.api.utils.UIHandler;
import com.mobile.mbank.launcher.rpc.RpcRequestModel;
import com.mobile.mbank.launcher.rpc.model.MC0011ReqBody;
import com.mobile.mbank.launcher.rpc.model.MC0011ResultBean;
import com.mobile.mbank.launcher.utils.AssetsUtil;
import com.mobile.mbank.launcher.view.IIndexCommonView;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.simple.eventbus.EventBus;

public class IndexCommonPresenter extends BasePresenter<IIndexCommonView> {

    /**
     * Selects the bundled asset, the cache key and the request body; it starts as a looked-up
     * default and each getHomeData call replaces it.
     */
    private String pageType = StringTable.get(56875);
    /**
     * Passed to the view with every list; parseDateList overwrites it for each item, so it ends up
     * holding the last item's value.
     */
    private String dateKey = StringTable.get(56876);
    /**
     * Maps each group key to its list of item objects; it is null until a cache read or a parse
     * fills it, and only a null or empty map triggers reloading.
     */
    private Map<String, List<JSONObject>> cache;
    /**
     * Set only by getHomeData; needed for the asset reads, the MC0011 request, the error dialog
     * and the failure toast.
     */
    private Context context;
    /**
     * Overwritten by parseDateList for every item, so getBgImage returns the last item's value, or
     * this default if nothing was parsed.
     */
    private String bgImage = StringTable.get(56877);

    /**
     * Shows whatever it can before the network answers, then always arms the 15-second fallback
     * and sends the MC0011 request, even when a cache or asset step fails.
     */
    private void loadHomeData() {
        //登录且无缓存时显示骨架页
        if (AppCache.getInstance().isLogin()) {
            if (cache == null || cache.size() == 0) {
                if (getView() != null) {
                    getView().showGujia();
                }
            }
        }
        try {
            // Stored and bundled data are used only for logged-out users; logged-in users see only
            // the server result, and a map already in memory is kept as it is.
            if (!AppCache.getInstance().isLogin()) {
                if (cache == null || cache.size() == 0) {
                    // Reads the map that saveMC0011Result saved for this pageType; the key matches
                    // only while pageType stays the same.
                    cache = AppCache.getInstance().getCache(buildCacheKey(MC0011ResultBean.class), LinkedHashMap.class, true);
                    if (cache == null || cache.size() == 0) {
                        JSONObject jsonObject = new JSONObject();
                        // Each recognised pageType reads its own bundled asset; an unmatched
                        // pageType leaves an empty object, which parseDateList ignores, so nothing
                        // is shown.
                        if (pageType.equals(StringTable.get(56878))) {
                            jsonObject = AssetsUtil.getAssetsToJson(context, StringTable.get(56893));
                        } else if (pageType.equals(StringTable.get(56879))) {
                            jsonObject = AssetsUtil.getAssetsToJson(context, StringTable.get(56894));
                        } else if (pageType.equals(StringTable.get(56880))) {
                            jsonObject = AssetsUtil.getAssetsToJson(context, StringTable.get(56895));
                        } else if (pageType.equals(StringTable.get(56881))) {
                            jsonObject = AssetsUtil.getAssetsToJson(context, StringTable.get(56896));
                        } else if (pageType.equals(StringTable.get(56882))) {
                            jsonObject = AssetsUtil.getAssetsToJson(context, StringTable.get(56897));
                        } else if (pageType.equals(StringTable.get(56883))) {
                            jsonObject = AssetsUtil.getAssetsToJson(context, StringTable.get(56898));
                        } else if (pageType.equals(StringTable.get(56884))) {
                            jsonObject = AssetsUtil.getAssetsToJson(context, StringTable.get(56899));
                        } else if (pageType.equals(StringTable.get(56885))) {
                            jsonObject = AssetsUtil.getAssetsToJson(context, StringTable.get(56900));
                        } else if (pageType.equals(StringTable.get(56886))) {
                            jsonObject = AssetsUtil.getAssetsToJson(context, StringTable.get(56901));
                        } else if (pageType.equals(StringTable.get(56887))) {
                            jsonObject = AssetsUtil.getAssetsToJson(context, StringTable.get(56902));
                        } else if (pageType.equals(StringTable.get(56888))) {
                            jsonObject = AssetsUtil.getAssetsToJson(context, StringTable.get(56903));
                        } else if (pageType.equals(StringTable.get(56889))) {
                            jsonObject = AssetsUtil.getAssetsToJson(context, StringTable.get(56904));
                        } else if (pageType.equals(StringTable.get(56890))) {
                            jsonObject = AssetsUtil.getAssetsToJson(context, StringTable.get(56905));
                        } else if (pageType.equals(StringTable.get(56891))) {
                            jsonObject = AssetsUtil.getAssetsToJson(context, StringTable.get(56906));
                        } else if (pageType.equals(StringTable.get(56892))) {
                            jsonObject = AssetsUtil.getAssetsToJson(context, StringTable.get(56907));
                        }
                        parseDateList(jsonObject);
                    }
                    if (cache != null && cache.size() > 0) {
                        if (getView() != null) {
                            getView().setDateList(cache, true, dateKey);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Cache and asset errors are only printed, so the fallback timer and the request below
            // still run.
            e.printStackTrace();
        }
        // Fallback after 15 * 1000 = 15000 ms that ends the refresh and calls hideGujia in case no
        // response does; it fires even when a response has already done the same.
        HandlerUtil.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().refreshFinish();
                    getView().hideGujia();
                }
            }
        }, 15 * 1000);
        //请求服务器数据
        requestMC0011();
    }

    /**
     * Pushes the cache to the view only when it holds at least one group, so an empty result
     * leaves the view as it was.
     */
    private void showDateList() {
        if (cache != null && cache.size() > 0) {
            if (getView() != null) {
                getView().setDateList(cache, true, dateKey);
            }
        }
    }

    /**
     * Rebuilds cache from a response or asset object; when the expected top-level object is absent
     * it returns and leaves cache, dateKey and bgImage untouched.
     */
    private void parseDateList(JSONObject getres) {
        if (getres.getJSONObject(StringTable.get(56909)) == null) {
            return;
        }
        JSONObject pageObject = getres.getJSONObject(StringTable.get(56909)).getJSONObject(StringTable.get(56910));
        String pageString = pageObject.toString();

        // The map is cleared, not replaced, and only when the item array exists, so groups from an
        // earlier load never mix with the new ones.
        if (pageObject.getJSONArray(StringTable.get(56911)) != null) {
            if (cache == null) {
                cache = new LinkedHashMap<>();
            } else {
                cache.clear();
            }
            for (int i = 0; i < pageObject.getJSONArray(StringTable.get(56911)).size(); i++) {
                JSONObject itemObj = (JSONObject) pageObject.getJSONArray(StringTable.get(56911)).get(i);
                // The assignment inside the test stores each item's image value in bgImage; when
                // that value is empty, dateKey is read from a sibling field, otherwise it is set
                // to a fixed looked-up value.
                if (TextUtils.isEmpty(bgImage = itemObj.getJSONObject(StringTable.get(56912)).getJSONObject(StringTable.get(56913)).getString(StringTable.get(56914)))) {
                    dateKey = itemObj.getJSONObject(StringTable.get(56912)).getJSONObject(StringTable.get(56913)).getString(StringTable.get(56915));
                } else {
                    dateKey = StringTable.get(56916);
                }
                JSONArray dateListJson = itemObj.getJSONArray(StringTable.get(56917));
                List<JSONObject> dateList = new ArrayList<>();
                for (int j = 0; j < dateListJson.size(); j++) {
                    JSONObject functionObj = (JSONObject) dateListJson.get(j);
                    dateList.add(functionObj);
                }
                // Groups are keyed by a field of the item; a repeated key replaces the earlier
                // list but keeps its first position, so items keyed A, B, A give the order A, B,
                // with A holding the third item's list.
                cache.put(itemObj.getJSONObject(StringTable.get(56912)).getString(StringTable.get(56918)), dateList);
            }
        }
    }

    /**
     * 获取首页数据
     */
    public void getHomeData(Context context, String pageType) {
        // Both fields have to be set before loadHomeData, which reads them for the asset choice,
        // the cache key and the request.
        this.context = context;
        this.pageType = pageType;
        loadHomeData();
    }

    /**
     * 查询三域安全端点计数，根据计数决定是否显示对应入口
     */
    public void getThreeDomainSecureEndpointQueryList() {
        // Only three page types use this query; any other page type returns without touching the
        // view.
        if (!StringTable.get(56919).equals(pageType) &&
                !StringTable.get(56920).equals(pageType) &&
                !StringTable.get(56921).equals(pageType)) {
            return;
        }

        // Logged-out users get the entry hidden with a count of 0, and no request is made.
        if (!AppCache.getInstance().isLogin()) {
            if (getView() != null) {
                getView().showThreeDomainSecureEndpointView(false, 0);
            }
        } else {
            performTaskNProgress(RpcRequestModel.qryThreeDomainSecureEndpointList(), JSONObject.class, new OnTaskCallback<JSONObject>() {
                @Override
                public void onResponse(JSONObject entityObj) {
                    IIndexCommonView indexCommonView = getView();
                    if (indexCommonView != null) {
                        // The count stays 0 unless a non-empty count string parses: "3" gives
                        // showThreeDomainSecureEndpointView(true, 3), while "abc" throws, is
                        // logged and gives (false, 0).
                        int times = 0;
                        if (entityObj != null) {
                            try {
                                JSONObject body = entityObj.getJSONObject(StringTable.get(122445));
                                if (body != null) {
                                    String countStr = body.getString(StringTable.get(122446));
                                    if (!TextUtils.isEmpty(countStr)) {
                                        times = Integer.parseInt(countStr);
                                    }
                                }
                            } catch (Exception e) {
                                MPLogger.error(StringTable.get(122447), e);
                            }
                        }
                        indexCommonView.showThreeDomainSecureEndpointView(times > 0, times);
                    }
                }

                @Override
                public boolean onFailure(int code, String errorMessage) {
                    return false;
                }
            });
        }
    }

    /**
     * 请求首页服务器数据
     */
    public void requestMC0011() {
        // Carries the current pageType plus hasLoginRecord, which is true when the value stored
        // under the looked-up key is non-empty.
        final MC0011ReqBody reqBody = new MC0011ReqBody();
        reqBody.pageType = pageType;
        //判断是否null或者empty
        reqBody.hasLoginRecord = !TextUtils.isEmpty(AppCache.getInstance().getStorageData(StringTable.get(56922)));
        // The login state is read at send time and passed to the request builder together with the
        // stored context.
        performTaskNProgress(RpcRequestModel.getMC0011Request(context, reqBody, AppCache.getInstance().isLogin()), JSONObject.class, new OnTaskCallback<JSONObject>() {

            @Override
            public void onResponse(final JSONObject res) {
                String tag = StringTable.get(122370);
                String responseKey = StringTable.get(122371);
                if (getView() != null) {
                    // The refresh is ended before the result is checked, so it stops even when the
                    // parsing below throws.
                    getView().refreshFinish();
                }
                try {
                    if (res != null && getView() != null) {
                        // Only a status field equal to the looked-up success value is parsed,
                        // shown and saved; any other value opens an error dialog instead.
                        if (TextUtils.equals(res.getJSONObject(responseKey).getString(tag), StringTable.get(122372))) {
                            //解析布局内容
                            parseDateList(res);
                            //显示内容
                            showDateList();
                            //缓存数据
                            saveMC0011Result();
                            //响应包含指定内容时发送事件
                            String resStr = res.toJSONString();
                            // The event is posted only when the serialized response contains both
                            // looked-up substrings.
                            if (resStr.contains(StringTable.get(122373)) && resStr.contains(StringTable.get(122374))) {
                                EventBus.getDefault().post(StringTable.get(122375), StringTable.get(122376));
                            }
                        } else {
                            new BaseDialog.Builder(context)
                                    .setErrCode(res.getJSONObject(responseKey).getString(tag))
                                    .setContent(res.getJSONObject(responseKey).getString(StringTable.get(122377)))
                                    .setRightButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            //跳转到登录页面
                                            if (TextUtils.equals(res.getJSONObject(StringTable.get(8277)).getString(StringTable.get(8278)), StringTable.get(8279))) {
                                                AppCache.getInstance().logoout();
                                                // Uses the first LoginService provider found;
                                                // iterator().next() throws NoSuchElementException
                                                // when none is registered, and the cast needs
                                                // context to be an Activity.
                                                ServiceLoader.load(LoginService.class).iterator().next().loginStart((Activity) context);
                                            }
                                        }
                                    })
                                    .create().show();
                        }
                    }
                } catch (Exception e) {
                    // Errors while parsing or building the dialog are printed, so the hideGujia
                    // post below still happens.
                    e.printStackTrace();
                }
                // hideGujia is posted through UIHandler after either branch, and also after a
                // caught error.
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            getView().hideGujia();
                        }
                    }
                });
            }

            @Override
            public boolean onFailure(int code, String message) {
                // A failed request shows a toast, logs the message, and ends both the refresh and
                // the Gujia view at once instead of waiting for the 15-second fallback.
                ToastUtil.showToastWithIcon(context, 4, context.getString(R.string.network_connection_is_unstable), false);
                MPLogger.info(StringTable.get(122369), message);
                if (getView() != null) {
                    getView().refreshFinish();
                    getView().hideGujia();
                }
                return false;
            }
        });
    }

    /**
     * Saves only for logged-out users and only a non-empty cache, which matches the only path in
     * loadHomeData that reads it back.
     */
    public void saveMC0011Result() {
        if (!AppCache.getInstance().isLogin()) {
            if (cache != null && cache.size() > 0) {
                AppCache.getInstance().putCache(buildCacheKey(MC0011ResultBean.class), cache, true);
            }
        }
    }

    /**
     * Joins the class name, a looked-up separator and pageType, so each page type has its own
     * stored entry and never reads another page type's data.
     */
    private String buildCacheKey(Class classz) {
        return classz.getName() + StringTable.get(56908) + pageType;
    }

    /**
     * Holds the image value from the last parsed item, or the default when parseDateList has not
     * filled it.
     */
    public String getBgImage() {
        return bgImage;
    }
}
