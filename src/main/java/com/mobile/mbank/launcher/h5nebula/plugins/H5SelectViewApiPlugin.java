/*
 * Shows a native single-choice list popup to an H5 page and reports the chosen item or a
 * cancellation through the bridge. handleEvent stores the activity and bridge context, and for its
 * one action calls showSelectPopup. That method validates the params, with the option array
 * required. It converts the options to strings and answers at once if a popup is already showing.
 * Otherwise it builds the popup, sets the optional initial index and the title, and attaches the
 * listener. getConfig and onPrepare register the single event this plugin handles.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.mobile.mbank.common.api.popupwindow.BasePopupwindow;
import com.mobile.mbank.common.api.popupwindow.SelectListPopupWindow;
import com.mobile.mbank.h5service.api.JsApiChecker;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * H5，H5SelectViewApi 用于处理 JSApi 调用，打开一个选择弹框
 */
public class H5SelectViewApiPlugin extends H5SimplePlugin {

    /**
     * Holds the one action added by the constructor; onPrepare passes it to the event filter.
     */
    private final List<String> events = new ArrayList();

    private Activity activity;
    /**
     * Kept so that a second call can detect a popup that is still showing; each accepted call
     * replaces it.
     */
    private SelectListPopupWindow popupWindow;

    public H5SelectViewApiPlugin() {
        this.events.add(StringTable.get(44824));
    }
    /**
     * 获取配置信息.
     *
     * @return 配置信息.
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig h5PluginConfig = new H5PluginConfig();
        h5PluginConfig.bundleName = StringTable.get(44825);
        h5PluginConfig.className = H5SelectViewApiPlugin.class.getName();
        h5PluginConfig.scope = StringTable.get(44826);
        h5PluginConfig.setEvents(StringTable.get(44827));
        return h5PluginConfig;
    }
    
    /**
     * Stored on every event, though showSelectPopup answers through the context passed to it.
     */
    private H5BridgeContext bridgeContext;
    /**
     * 处理事件.
     *
     * @param h5Event 事件.
     * @return 处理结果
     */
    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
        this.activity = h5Event.getActivity();
        String action = h5Event.getAction();
        if (action.equals(StringTable.get(44836))) {
            showSelectPopup(h5Event, bridgeContext);
        }
        return true;
    }

    /**
     * 展示选择器弹框
     * @param h5Event
     * @param bridgeContext
     */
    private void showSelectPopup(H5Event h5Event, H5BridgeContext bridgeContext) {
        JSONObject param = h5Event.getParam();
        // The listener captures this context, so each selection answers the call that opened its
        // popup.
        H5BridgeContext context = bridgeContext;
        /**
         * 定义参数校验器
         *
         * .withString(StringTable.get(44828), false)：指定标题参数，非必填。
         * .withJSONArray(StringTable.get(44829), true)：指定选项数组参数，必填。
         * .withInteger(StringTable.get(44830), false)：指定当前选中项的索引，非必填。
         */
        JsApiChecker.CheckerBuilder checker = JsApiChecker.create()
                .withString(StringTable.get(44828), false)
                .withJSONArray(StringTable.get(44829), true)
                .withInteger(StringTable.get(44830), false);

        // 检查参数是否有效
        if (!JsApiChecker.checkParamsValid(param, context, checker.build())) {
            // Invalid params return without showing a popup; the checker receives the context for
            // its own handling.
            return;
        }

        String title;
        // An empty or missing title falls back to a fixed default.
        if (TextUtils.isEmpty(h5Event.getParam().getString(StringTable.get(44828)))) {
            title = StringTable.get(44831);
        } else {
            title = h5Event.getParam().getString(StringTable.get(44828));
        }

        JSONArray jsonArray = h5Event.getParam().getJSONArray(StringTable.get(44829));
        final List<String> selectList = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each option is converted to String; their order defines the positions reported back
                // to H5.
                String value = jsonArray.getString(i);
                selectList.add(value);
            }
        }

        // A call arriving while a popup is showing gets an immediate fixed answer, and the
        // existing popup stays open.
        if (popupWindow != null && popupWindow.isShowing()) {
            // 告诉H5弹窗已经打开
            if (context != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringTable.get(44832), StringTable.get(44833));
                jsonObject.put(StringTable.get(44834), StringTable.get(44835));
                context.sendBridgeResult(jsonObject);
            }
            return;
        }

        popupWindow = new SelectListPopupWindow(activity, selectList);

        // 设该置默认选中值
        if (h5Event.getParam().containsKey(StringTable.get(44830))) {
            // An out-of-range index is ignored; for example, with 3 options an index of 3 leaves
            // no preselection.
            int curIndex = h5Event.getParam().getInteger(StringTable.get(44830));
            if (curIndex >= 0 && curIndex < selectList.size()) {
                popupWindow.setCurIndex(curIndex);
            }
        }

        // The title is set after construction and before the popup is shown.
        popupWindow.setTitle(title);
        popupWindow.showPopupWindow();

        // 设置监听器
        popupWindow.setOnSelectListener(new BasePopupwindow.OnSelectListener() {
            @Override
            public void onListener(View view, int position) {
                // Positions outside the list send nothing. Position 2, for example, sends "2"
                // together with the third option's text.
                if (context != null && position < selectList.size() && position >= 0) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringTable.get(104147), String.valueOf(position));
                    jsonObject.put(StringTable.get(104148), selectList.get(position));
                    jsonObject.put(StringTable.get(104149), StringTable.get(104150));
                    jsonObject.put(StringTable.get(104151), StringTable.get(104152));
                    context.sendBridgeResult(jsonObject);
                }
            }
            @Override
            public void onCancel() {
                // 选择的是取消
                JSONObject jsonObject = new JSONObject();
                // A cancellation sends its own fixed pair of keys, with no position or value.
                jsonObject.put(StringTable.get(104143), StringTable.get(104144));
                jsonObject.put(StringTable.get(104145), StringTable.get(104146));
                context.sendBridgeResult(jsonObject);
            }
        });
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        // Limits this plugin to the single action added in the constructor.
        h5EventFilter.setEventsList(events);

    }

}
