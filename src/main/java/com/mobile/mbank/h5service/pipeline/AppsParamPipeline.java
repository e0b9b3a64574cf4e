/*
 * Makes sure AppCache holds an app list in memory by trying three sources in turn: the object
 * already in memory, then the persisted cache entry keyed by the bean's class name, then a JSON
 * asset bundled with the app. run only calls loadAppList. parseAppList reads the assetsJson field,
 * which loadAppList fills just before calling it.
 */
package com.mobile.mbank.h5service.pipeline;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.AppListBean;
import com.mobile.mbank.common.api.utils.FileUtil;

import app.scanner.StringTable;

import org.apache.commons.lang3.StringEscapeUtils;

public class AppsParamPipeline implements Runnable {

    private String assetsJson;

    /**
     * Does nothing when memory already holds a bean with a non-null list. A persisted hit is
     * copied into memory, and only a miss falls back to the asset.
     */
    private void loadAppList() {
        AppListBean appListBean = AppCache.getInstance().getObject(AppListBean.class);
        if (appListBean == null
                || appListBean.appList == null) {
            appListBean = AppCache.getInstance().getCache(AppListBean.class.getName(), AppListBean.class, true);
            if (appListBean == null) {
                Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
                assetsJson = FileUtil.getStringFromAssets(StringTable.get(123989), application);
                parseAppList();
            } else {
                AppCache.getInstance().putObject(AppListBean.class, appListBean);
            }
        }
    }

    private void parseAppList() {
        // HTML entities are unescaped before fastjson parses the text. Any failure only prints a
        // stack trace and leaves the memory slot untouched.
        try {
            AppListBean newAppListBean = JSON.parseObject(StringEscapeUtils.unescapeHtml4(assetsJson),
                    AppListBean.class);
            AppCache.getInstance().putObject(AppListBean.class, newAppListBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        loadAppList();
    }
}
