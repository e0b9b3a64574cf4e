/*
 * Maps a configured link path to an app id from the cached app list, and opens H5 pages through
 * the first H5NebulaHeplerService implementation that ServiceLoader finds. Each open method loads
 * the service again, and the iterator's next throws NoSuchElementException when no implementation
 * is registered.
 */
package com.mobile.mbank.launcher.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.AppListBean;
import com.mobile.mbank.common.api.service.H5NebulaHeplerService;

import app.scanner.StringTable;

import java.util.Map;
import java.util.ServiceLoader;

public class OpenUtil {

    public static final String APP_ID = null;
    public static final String LONG_URL = null;
    public static final String PARAM_OBJECT = null;

    static {
        StringTable.init(OpenUtil.class, 3670);
    }

    /**
     * 用于匹配轻应用：拆分路径后在应用列表中查找对应的应用ID
     *
     * @param path 配置的路径
     * @return 匹配到的应用ID，未匹配时返回默认值
     */
    public static String matchAppIdWithLinkUrl(String path) {
        // The lookup runs only when an app list is cached, the path contains the separator and
        // does not start with the excluded prefix; every other case returns the default value.
        if (null != AppCache.getInstance().getObject(AppListBean.class)) {
            Map<String, String> paths = AppCache.getInstance().getObject(AppListBean.class).appList;
            String[] SplitArr = null;
            if (!TextUtils.isEmpty(path)) {
                String separator = StringTable.get(39102);
                if (path.contains(separator)) {
                    // String.split reads the separator as a regular expression and drops trailing
                    // empty segments.
                    SplitArr = path.split(separator);
                }
            }
            if (SplitArr != null && !path.startsWith(StringTable.get(39103)) && SplitArr.length > 0 && null != paths) {
                for (int i = 0; i < SplitArr.length; i++) {
                    // Segments are checked left to right, so the first one found as a key wins;
                    // for a path of segments x and y where only y is a key, the id stored for y is
                    // returned. Empty segments are skipped.
                    if (!TextUtils.isEmpty(SplitArr[i]) && paths.containsKey(SplitArr[i])) {
                        return paths.get(SplitArr[i]);
                    }
                }
            }
        }
        return StringTable.get(39104);
    }

    public static void openH5App(Context context, String appID, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(StringTable.get(39105), appID);
        bundle.putString(StringTable.get(39106), url);
        // Only the first registered implementation is used.
        H5NebulaHeplerService h5nebulaHeplerService = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();
        h5nebulaHeplerService.startH5Page(context, bundle);
    }

    public static void openH5CompreToIosApp(Context context, String appID, String url, boolean needlogin) {
        H5NebulaHeplerService h5nebulaHeplerService = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();
        h5nebulaHeplerService.startH5CompreToIosPage(context, appID, url, needlogin);
    }

    public static void openOnlineUrl(Context context, String url) {
        H5NebulaHeplerService h5nebulaHeplerService = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();
        // Opens the url under a fixed app id and without requiring login.
        h5nebulaHeplerService.startH5CompreToIosPage(context, StringTable.get(39107), url, false);
    }
}
