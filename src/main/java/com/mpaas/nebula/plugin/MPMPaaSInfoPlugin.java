/*
 * Exposes an H5 bridge action that returns identifying values to a page. onPrepare adds one action
 * to the event filter, and handleEvent claims a matching event by returning true. The work then
 * runs on a background executor, which collects the page's app id, the app key and workspace id
 * from the manifest properties, and optional extra entries read from a resource in the page
 * session. The reply is sent through the bridge context after handleEvent has already returned.
 */
package com.mpaas.nebula.plugin;

import android.app.Application;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.util.MpaasPropertiesUtil;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5IOUtils;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import app.scanner.StringTable;

import java.io.UnsupportedEncodingException;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-adapter-mpaasnebulaadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-adapter-mpaasnebulaadapter")
public class MPMPaaSInfoPlugin extends H5SimplePlugin {
    public static final String API = null;
    private static final String TAG = null;

    static {
        StringTable.load(MPMPaaSInfoPlugin.class, 1491);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        if (StringTable.get(15905).equals(action)) {
            H5Log.d(StringTable.get(15906), StringTable.get(15907));
            getMPaaSInfo(event,context);
            return true;
        }

        return false;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(StringTable.get(15908));
    }

    private void getMPaaSInfo(final H5Event event, final H5BridgeContext context) {
        // Reading and decoding the resource happen off the calling thread. The event and context
        // are captured so the reply can be sent later.
        H5Utils.getExecutor(StringTable.get(15904)).execute(new Runnable() {
            @Override
            public void run() {
                final String TAG = StringTable.get(86283);
                // A fixed default from the table, used when the page or its page data is missing.
                String appId = StringTable.get(86284);
                if (event.getH5page() != null && event.getH5page().getPageData() != null) {
                    appId = event.getH5page().getPageData().getAppId();
                }

                Application application = LauncherApplicationAgent.getInstance().getApplicationContext();
                String appKey = MpaasPropertiesUtil.getAppKey(application);
                String workspaceId = MpaasPropertiesUtil.getWorkSpaceId(application);
                JSONArray otherArray = null;

                if (event.getH5page() != null && event.getH5page().getSession() != null) {
                    // The resource is read only when the page has a session. A missing resource
                    // leaves the extra list out of the reply.
                    WebResourceResponse response = event.getH5page().getSession().getWebProvider().getContentByPath(StringTable.get(86285));
                    if (response != null) {
                        try {
                            byte[] bytes = H5IOUtils.inputToByte(response.getData());
                            if (bytes != null) {
                                String jsons = new String(bytes, StringTable.get(86286));
                                if (!TextUtils.isEmpty(jsons)) {
                                    LogCatUtil.debug(TAG, StringTable.get(86287) + jsons);
                                    // A text made only of separators splits into an empty array,
                                    // so no list is built. Otherwise empty pieces between adjacent
                                    // separators are dropped: two values with one empty slot
                                    // between them give a two-element list.
                                    String[] others = jsons.split(StringTable.get(86288));
                                    if (others != null && others.length > 0) {
                                        otherArray = new JSONArray();
                                        for (String other : others) {
                                            if (!TextUtils.isEmpty(other)) {
                                                otherArray.add(other);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            // A failed decode only logs, and the reply is still sent without the
                            // extra list.
                            H5Log.w(TAG, StringTable.get(86289));
                        }
                    }
                }
                JSONObject mpaasInfo = new JSONObject();
                mpaasInfo.put(StringTable.get(86290), appId);
                mpaasInfo.put(StringTable.get(86291), appKey);
                mpaasInfo.put(StringTable.get(86292), workspaceId);
                // The three identity fields are always sent; the fourth key appears only when the
                // resource produced a list.
                if (otherArray!=null) {
                    mpaasInfo.put(StringTable.get(86293), otherArray);
                }
                context.sendBridgeResult(mpaasInfo);
            }
        });
    }
}
