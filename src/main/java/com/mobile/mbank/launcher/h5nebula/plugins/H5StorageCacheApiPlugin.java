/*
 * Gives H5 pages bridge actions for keeping data across pages. handleEvent matches the action
 * against seven names and dispatches to a routine. The routines read or write AppCache's memory
 * cache and storage, post values on the default EventBus, or save a base64 image to the photo
 * album on a background thread. Writes keep the page's whole parameter object as a JSON string
 * under the key the page names, and read replies return that object with two status fields added.
 * Memory-cache writes whose key contains a marker also append the key to a list kept in a separate
 * cache entry. The static getCustomMenuList reads a stored menu for native callers.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.utils.BackgroundExecutor;
import com.mobile.mbank.common.api.utils.Base64Util;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.PhotoUtil;
import com.mobile.mbank.h5service.api.JsApiChecker;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.M;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 暂存API插件
 */
public class H5StorageCacheApiPlugin extends H5SimplePlugin implements OnH5ActivityResult {

    /**
     * Public and mutable. getCustomMenuList reads storage under whatever value this holds at call
     * time.
     */
    public static String KEY_CUSTOM_MENU_HOME;
    /**
     * Filled by the constructor with seven action names and handed to the event filter in
     * onPrepare.
     */
    private final List<String> eventNames = new ArrayList<>();
    /**
     * Set at the start of each handleEvent. queryMemoryCache and queryStorage pass this field to
     * JsApiChecker but reply through their parameter, which is the same object because of that
     * order.
     */
    private H5BridgeContext bridgeContext;

    static {
        M.a(H5StorageCacheApiPlugin.class, 3371);
    }

    public H5StorageCacheApiPlugin() {
        eventNames.add(M.b(41749));
        eventNames.add(M.b(41750));
        eventNames.add(M.b(41751));
        eventNames.add(M.b(41752));
        eventNames.add(M.b(41753));
        eventNames.add(M.b(41754));
        eventNames.add(M.b(41755));
    }

    public static H5PluginConfig getConfig() {
        H5PluginConfig plugin = new H5PluginConfig();
        plugin.bundleName= M.b(41756);
        plugin.className= H5StorageCacheApiPlugin.class.getName();
        plugin.scope= M.b(41757);
        plugin.setEvents(M.b(41758));
        plugin.setEvents(M.b(41759));
        plugin.setEvents(M.b(41760));
        plugin.setEvents(M.b(41761));
        plugin.setEvents(M.b(41762));
        plugin.setEvents(M.b(41763));
        plugin.setEvents(M.b(41764));
        return plugin;
    }

    /**
     * Returns the default text when nothing is stored under the key. Otherwise it parses the
     * stored JSON and appends each element of one array after a separator. An empty or absent
     * array leaves the default unchanged.
     */
    public static String getCustomMenuList() {
        String sdata = M.b(41765);
        try {
            String menuDataJsonString = AppCache.getInstance().getStorageData(KEY_CUSTOM_MENU_HOME);
            if (!TextUtils.isEmpty(menuDataJsonString)) {
                Logcat.e(M.b(41766), menuDataJsonString);
            } else {
                return sdata;
            }
            JSONObject jsonObject = JSON.parseObject(menuDataJsonString);
            JSONArray jsonElements = jsonObject.getJSONArray(M.b(41767));
            if (jsonElements != null && jsonElements.size() > 0) {
                for (Object jsonElement : jsonElements) {
                    sdata += M.b(41768)+jsonElement.toString();
                }
                // Drops the first character of the accumulated text. Any exception is printed, and
                // whatever text has been built so far is returned.
                sdata = sdata.substring(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdata;
    }

    /**
     * 获取缓存
     */
    private void queryMemoryCache(H5Event event, H5BridgeContext bridgeContext) {
        JSONObject params = event.getParam();
        if (JsApiChecker.checkParamsValid(params, this.bridgeContext,
                JsApiChecker.create()
                        .withString(M.b(41769), true)
                        .build())) {
            // The required-string check runs first; an empty value then gets its own failure reply
            // below.
            if (!TextUtils.isEmpty(event.getParam().getString(M.b(41769)))) {

                try {
                    String cacheContent = AppCache.getInstance().getH5MemoryCache(event.getParam().getString(M.b(41769)));
                    // Empty cache content is replaced by a fallback JSON text, so a missing entry
                    // still gets a success reply. The two status fields then overwrite any
                    // same-named keys in the cached object.
                    JSONObject result = JSON.parseObject(TextUtils.isEmpty(cacheContent) ? M.b(41772) : cacheContent);
                    result.put(M.b(41771), M.b(41773));
                    result.put(M.b(41770), M.b(41774));
                    bridgeContext.sendBridgeResult(result);
                } catch (Exception e) {
                    JSONObject result = new JSONObject();
                    result.put(M.b(41771), M.b(41775));
                    result.put(M.b(41770), M.b(41776) + e);
                    bridgeContext.sendBridgeResult(result);
                }
            } else {
                JSONObject result = new JSONObject();
                result.put(M.b(41771), M.b(41777));
                result.put(M.b(41770), M.b(41778));
                bridgeContext.sendBridgeResult(result);
            }
        }
    }

    /**
     * 从暂存获取数据
     */
    private void queryStorage(H5Event event, H5BridgeContext bridgeContext) {
        JSONObject params = event.getParam();
        if (JsApiChecker.checkParamsValid(params, this.bridgeContext,
                JsApiChecker.create()
                        .withString(M.b(41779), true)
                        .build())) {
            try {
                String key = event.getParam().getString(M.b(41779));
                String cacheContent = AppCache.getInstance().getStorageData(key);
                JSONObject result;
                // Non-empty stored text is parsed and returned with two status fields, which
                // overwrite same-named stored entries. Empty text gives an object holding only
                // those fields.
                if (!TextUtils.isEmpty(cacheContent)) {
                    result = JSON.parseObject(cacheContent);
                } else {
                    result = new JSONObject();
                }
                result.put(M.b(41783), M.b(41784));
                result.put(M.b(41782), M.b(41785));
                bridgeContext.sendBridgeResult(result);
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject result = new JSONObject();
                result.put(M.b(41783), M.b(41781));
                result.put(M.b(41782), M.b(41780));
                bridgeContext.sendBridgeResult(result);
            }
        } else {
            JSONObject result = new JSONObject();
            result.put(M.b(41783), M.b(41781));
            result.put(M.b(41782), M.b(41780));
            bridgeContext.sendBridgeResult(result);
        }
    }

    /**
     * Only base64[0] is used. The same result object gets the same two keys on success or failure.
     * An exception during decoding or saving is printed, and the failure reply is sent.
     */
    private void savePictureToAlbum(final String[] base64, Activity currentActivity, final JSONObject result, final H5BridgeContext bridgeContext) {
        try {
            // This runs on the background thread started by savePictureInBackground, so decoding
            // also happens there. The outcome comes back through the callback, which sends exactly
            // one reply.
            PhotoUtil.savePicToAlbum(currentActivity, Base64Util.base64ToBitmap(base64[0]), null, true, new PhotoUtil.IResult() {
                @Override
                public void onMainThreadCallBack(boolean isSuce, String path) {
                    if (isSuce) {
                        result.put(M.b(74901), M.b(74902));
                        result.put(M.b(74900), M.b(74903));
                        bridgeContext.sendBridgeResult(result);
                    } else {
                        result.put(M.b(74901), M.b(74904));
                        result.put(M.b(74900), M.b(74905));
                        bridgeContext.sendBridgeResult(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            result.put(M.b(74901), M.b(74904));
            result.put(M.b(74900), M.b(74905));
            bridgeContext.sendBridgeResult(result);
        }
    }

    private void savePictureInBackground(final Activity activity, final String base64Content, final H5BridgeContext bridgeContext) {
        final JSONObject result = new JSONObject();
        if (TextUtils.isEmpty(base64Content)) {
            result.put(M.b(41786), M.b(41787));
            result.put(M.b(41788), M.b(41789));
            bridgeContext.sendBridgeResult(result);
        } else {
            // When the content splits into more than one piece, only the second piece is kept. For
            // text A, separator, B, separator, C, only B is decoded. Without the separator, the
            // whole text is used.
            final String[] base64 = base64Content.split(M.b(41790));
            // A one-element array, because savePictureToAlbum reads index 0 and the lambda needs
            // an effectively final reference.
            final String[] finalBase = new String[1];
            if (base64.length > 1) {
                finalBase[0] = base64[1];
            } else {
                finalBase[0] = base64Content;
            }
            // On this path the reply comes later from savePictureToAlbum, not from this method.
            BackgroundExecutor.execute(() -> savePictureToAlbum(finalBase, activity, result, bridgeContext));
        }
    }

    /**
     * 向内存写入数据
     */
    private void writeMemoryCache(H5Event event, H5BridgeContext bridgeContext) {
        JSONObject params = event.getParam();
        if (JsApiChecker.checkParamsValid(params, bridgeContext, JsApiChecker.create().withString(M.b(41791), true).build())) {
            if (!TextUtils.isEmpty(event.getParam().getString(M.b(41791)))) {

                // A missing or null value parameter stores null under the key. Otherwise the
                // entire parameter object, key included, is saved as JSON.
                if (event.getParam().get(M.b(41794)) == null) {
                    AppCache.getInstance().setH5MemoryCache(event.getParam().getString(M.b(41791)), null);
                } else {
                    AppCache.getInstance().setH5MemoryCache(event.getParam().getString(M.b(41791)), event.getParam().toJSONString());
                }

                // Keys containing the marker are also recorded in a list stored as a separate
                // cache entry.
                if (event.getParam().getString(M.b(41791)).contains(M.b(41795))) {
                    List<String> storedKeys = new ArrayList<>();
                    String storedKeysCacheName = M.b(41796);
                    String storedKeysText = AppCache.getInstance().getCache(storedKeysCacheName, false);
                    if (storedKeysText != null && !storedKeysText.isEmpty()) {
                        MPLogger.error(storedKeysCacheName, storedKeysText);
                        // The stored text is a List.toString result such as "[k1, k2]". Dropping
                        // its first and last characters removes the brackets before the split.
                        String[] storedKeyArray = storedKeysText.substring(1, storedKeysText.length() - 1).split(M.b(41797));
                        if (storedKeyArray.length > 0) {
                            Collections.addAll(storedKeys, storedKeyArray);
                        }
                    }
                    // The key is appended even when it is already listed, so writing the same key
                    // twice records it twice. The list is saved back in List.toString form.
                    storedKeys.add(event.getParam().getString(M.b(41791)));
                    AppCache.getInstance().putCache(storedKeysCacheName, storedKeys.toString(), false);
                }

                JSONObject result = new JSONObject();
                result.put(M.b(41793), M.b(41798));
                result.put(M.b(41792), M.b(41799));
                bridgeContext.sendBridgeResult(result);
            } else {
                JSONObject result = new JSONObject();
                result.put(M.b(41793), M.b(41800));
                result.put(M.b(41792), M.b(41801));
                bridgeContext.sendBridgeResult(result);
            }
        }
    }

    /**
     * 暂存数据
     */
    private void writeStorage(H5Event event, H5BridgeContext bridgeContext) {
        JSONObject params = event.getParam();
        if (JsApiChecker.checkParamsValid(params, bridgeContext, JsApiChecker.create().withString(M.b(41802), true).build())) {
            // The whole parameter object, key included, is stored as JSON under the key, and
            // queryStorage returns it parsed.
            String key = event.getParam().getString(M.b(41802));
            String jString = event.getParam().toJSONString();
            AppCache.getInstance().putStorageData(key, jString);
            JSONObject result = new JSONObject();
            result.put(M.b(41804), M.b(41805));
            result.put(M.b(41803), M.b(41806));
            bridgeContext.sendBridgeResult(result);
        } else {
            JSONObject result = new JSONObject();
            result.put(M.b(41804), M.b(41807));
            result.put(M.b(41803), M.b(41808));
            bridgeContext.sendBridgeResult(result);
        }
    }

    /**
     * 发送整形数据
     */
    private void postIntEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        // Empty or missing data posts nothing. Non-numeric text makes Integer.parseInt throw
        // NumberFormatException, which is not caught in this class. No bridge reply is sent in any
        // case.
        String stringData = event.getParam().getString(M.b(41809));
        if (!TextUtils.isEmpty(stringData)) {
            int data = Integer.parseInt(stringData);
            EventBus.getDefault().post(data, M.b(41810));
        }
    }

    /**
     * 发送字符串类型消息
     */
    private void postStringEvent() {
        // Posts a fixed string under a fixed tag without reading the event or sending a reply.
        EventBus.getDefault().post(M.b(41811), M.b(41812));
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        // Stored before dispatch because the query routines hand this field to JsApiChecker.
        this.bridgeContext = bridgeContext;
        String action = event.getAction();
        // Match the action by its hash first, then by value
        int index = -1;
        switch (action.hashCode()) {
            case -1797430211:
                if (action.equals(M.b(41819))) {
                    index = 0;
                }
                break;
            case -1019628225:
                if (action.equals(M.b(41818))) {
                    index = 1;
                }
                break;
            case -886677687:
                if (action.equals(M.b(41817))) {
                    index = 2;
                }
                break;
            case -506999310:
                if (action.equals(M.b(41816))) {
                    index = 3;
                }
                break;
            case 383846391:
                if (action.equals(M.b(41815))) {
                    index = 4;
                }
                break;
            case 752107979:
                if (action.equals(M.b(41814))) {
                    index = 5;
                }
                break;
            case 2106448118:
                if (action.equals(M.b(41813))) {
                    index = 6;
                }
                break;
            default:
                break;
        }
        // An unmatched action leaves index at -1 and does nothing, yet the method still returns
        // true.
        switch (index) {
            case 0:
                queryStorage(event, bridgeContext);
                break;
            case 1:
                writeMemoryCache(event, bridgeContext);
                break;
            case 2:
                writeStorage(event, bridgeContext);
                break;
            case 3:
                postIntEvent(event, bridgeContext);
                break;
            case 4:
                postStringEvent();
                break;
            case 5:
                queryMemoryCache(event, bridgeContext);
                break;
            case 6: {
                JSONObject params = event.getParam();
                // A null parameter object sends no reply; a missing image value reaches
                // savePictureInBackground as null and gets its failure reply.
                if (params != null) {
                    String base64Content = params.getString(M.b(41820));
                    savePictureInBackground(event.getActivity(), base64Content, bridgeContext);
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(eventNames);
    }

    @Override
    public void onGetResult(int requestCode, int resultCode, Intent intent) {
    }

}
