/*
 * Keeps the app list in AppCache's persisted entry, keyed by AppListBean's class name, in step
 * with a remote config value. run first registers this object as a config change listener, then
 * reads the current value and asks MPConfigService for an immediate load. Values read or pushed
 * later go through the same parse-and-cache step. The configJson field holds the last value seen
 * on either path.
 */
package com.mobile.mbank.h5service.pipeline;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.base.config.ConfigService;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.AppListBean;
import com.mpaas.configservice.adapter.api.MPConfigService;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class GetAppsParamPipeline implements Runnable, ConfigService.ConfigChangeListener {

    private String configJson;

    /**
     * Parses the value read before the immediate-load request. A value pushed after that is
     * handled by onConfigChange.
     */
    private AppListBean fetchAppList() {
        configJson = MPConfigService.getConfig(StringTable.get(26502));
        MPConfigService.loadConfigImmediately(0L);
        return parseConfigApps();
    }

    /**
     * Returns null for an empty or null value, and on any parse or cache failure, whose stack
     * trace is only printed. Otherwise the unescaped, parsed bean is both cached and returned.
     */
    private AppListBean parseConfigApps() {
        try {
            if (TextUtils.isEmpty(configJson)) {
                return null;
            }
            AppListBean appListBean = JSON.parseObject(StringEscapeUtils.unescapeHtml4(configJson),
                    AppListBean.class);
            AppCache.getInstance().putCache(AppListBean.class.getName(), appListBean, true);
            return appListBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<String> getKeys() {
        List<String> list = new ArrayList<>();
        list.add(StringTable.get(26503));
        return list;
    }

    @Override
    public void onConfigChange(String key, String value) {
        // Only the expected key replaces configJson and triggers a reparse. Other keys are
        // ignored.
        if (key.equals(StringTable.get(26504))) {
            configJson = value;
            parseConfigApps();
        }
    }

    @Override
    public void run() {
        MPConfigService.addConfigChangeListener(this);
        refreshAppList();
    }

    private void refreshAppList() {
        fetchAppList();
    }
}
