/*
 * Opens H5 pages through the first H5NebulaHeplerService found by ServiceLoader, and maps action
 * strings to app ids. openH5App and openH5AppNew put the app id and URL into a Bundle under the
 * keys held in APP_ID and LONG_URL. openH5AppNew also adds three flags. matchAppIdWithLinkUrl
 * applies the same splitting rules as AfterLoginUtils, with its own string-table entries.
 */
package com.mobile.mbank.loginBundle.utils;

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
    /**
     * Not final, so reassigning LONG_URL or APP_ID changes the Bundle keys for every later call.
     */
    public static String LONG_URL;

    public static String APP_ID;

    // 由字符串表为上面的字段赋值
    static {
        StringTable.load(OpenUtil.class, 1177);
    }


    /**
     * 功能模块：根据longUrl打开H5页面
     *
     * @param capp_id   应用id
     * @param long_url  H5页面地址
     */
    public static void openH5App(Context context, String capp_id, String long_url) {
        Bundle extras = new Bundle();
        extras.putString(APP_ID, capp_id);
        extras.putString(LONG_URL, long_url);
        // ServiceLoader scans for providers on each call. iterator().next() throws
        // NoSuchElementException when no implementation is registered.
        H5NebulaHeplerService h5NebulaHeplerService = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();
        h5NebulaHeplerService.startH5Page(context, extras);
    }




    public static void openH5AppNew(Context context,String capp_id,String long_url){
        Bundle extras = new Bundle();
        extras.putString(APP_ID, capp_id);
        extras.putString(LONG_URL, long_url);
        // These keys and values come from the string table and are read by the service, not here.
        extras.putBoolean(StringTable.get(104444), false);
        extras.putString(StringTable.get(104445), StringTable.get(104446));
        extras.putBoolean(StringTable.get(104447), false);
        H5NebulaHeplerService h5NebulaHeplerService = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();
        h5NebulaHeplerService.startH5Page(context, extras);
    }

    /**
     * 功能模块：根据longUrl打开H5页面
     *
     * @param long_url    H5页面地址
     */
    public static void openOnlineUrl(Context context, String long_url) {
        H5NebulaHeplerService h5NebulaHeplerService = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();
        // No app id is sent. A string-table value, the URL and false are passed straight to the
        // service.
        h5NebulaHeplerService.startH5CompreToIosPage(context,StringTable.get(104448),long_url,false);
    }

    /**
     * 根据longUrl匹配出appid
     *
     * @param action
     * @return
     */
    public static String matchAppIdWithLinkUrl(String action) {
        String tempAppId = StringTable.get(104443);
        if (AppCache.getInstance().getObject(AppListBean.class) != null) {
            Map<String, String> appList = AppCache.getInstance().getObject(AppListBean.class).appList;

            String actionStrings[] = null;
            if (!TextUtils.isEmpty(action)) {
                String separator = StringTable.get(104441);
                if (action.contains(separator)) {
                    // split treats the separator as a regular expression, while contains above
                    // matched it literally.
                    actionStrings = action.split(separator);
                }
            }
            // A non-null actionStrings implies a non-empty action, so startsWith cannot hit null.
            // The first piece that is a map key wins.
            if (actionStrings != null && !action.startsWith(StringTable.get(104442)) && actionStrings.length > 0 && appList != null) {
                for (int i = 0; i < actionStrings.length; i++) {
                    if (!TextUtils.isEmpty(actionStrings[i]) && appList.containsKey(actionStrings[i])) {
                        tempAppId = appList.get(actionStrings[i]);
                        break;
                    }
                }
            }
        }

        return tempAppId;
    }
}
