/*
 * Rewrites the host of the download URL in a client-upgrade response to a host read from the app
 * manifest. mapMdsHost loads that host through initMdsHost and checks both it and the response,
 * then lets replaceHost join the configured host to the path of the URL. The change is made in
 * place on the response object, and any failed check leaves the response untouched.
 */
package com.alipay.mobileappcommon.biz.rpc.client.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.MpaasPropertiesUtil;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import app.scanner.StringTable;

public class MdsHostMapUtil {
    private final static String TAG = null;
    private static String mdsHost;
    /**
     * Set after the first lookup whether or not a value was found, so later calls reuse the cached
     * host, including an empty one.
     */
    private static boolean hasInitMdsHost;

    static {
        StringTable.init(MdsHostMapUtil.class, 340);
    }

    /**
     * 初始化mdsHost信息
     */
    private static void initMdsHost(Context context) {

        if (!hasInitMdsHost) {
            mdsHost = MpaasPropertiesUtil.getKeyFromManifest(context, StringTable.lookup(112773));
            hasInitMdsHost = true;
        }
    }

    /**
     * 根据匹配替换mds的rpc返回的downURL中的host
     */
    public static void mapMdsHost(Context context, ClientUpgradeRes clientUpgradeRes) {
        if (context == null) {
            return;
        }
        initMdsHost(context);
        if (TextUtils.isEmpty(mdsHost)) {
            return;
        }
        if (clientUpgradeRes == null || TextUtils.isEmpty(clientUpgradeRes.downloadURL)) {
            return;
        }
        // The configured host must itself begin with the expected prefix; if it does not, an error
        // is logged and the URL is kept as it was.
        boolean startsWith = mdsHost.startsWith(StringTable.lookup(112774));
        String tag = StringTable.lookup(112775);
        if (!startsWith) {
            LoggerFactory.getTraceLogger().error(tag, StringTable.lookup(112776));
            return;
        }
        try {
            LoggerFactory.getTraceLogger().debug(tag, StringTable.lookup(112777) + mdsHost);
            // Only downloadURL is rewritten; the 64-bit download URL on the same response is left
            // as received.
            clientUpgradeRes.downloadURL = replaceHost(clientUpgradeRes.downloadURL, mdsHost);
            LoggerFactory.getTraceLogger().debug(tag, StringTable.lookup(112778) + mdsHost);
        } catch (Exception ex) {
            LoggerFactory.getTraceLogger().error(tag, StringTable.lookup(112779) + ex);
        }
    }

    /**
     * 替换Host
     */
    private static String replaceHost(String downloadURL, String mdsHost) {
        if (TextUtils.isEmpty(downloadURL) || TextUtils.isEmpty(mdsHost)) {
            return downloadURL;
        }
        String httpURL;
        if (downloadURL.startsWith(StringTable.lookup(112780))) {
            // Cuts 7 characters after the first prefix and 8 after the second, leaving the text
            // that follows the prefix.
            httpURL = downloadURL.substring(7);
        } else if (downloadURL.startsWith(StringTable.lookup(112781))) {
            httpURL = downloadURL.substring(8);
        } else {
            return downloadURL;
        }
        int pos = httpURL.indexOf(StringTable.lookup(112782));
        if (pos < 0) {
            return downloadURL;
        }
        // Keeps everything from the first separator onward and drops the old host; a URL with no
        // separator after the prefix was already returned unchanged.
        httpURL = httpURL.substring(pos);
        if (mdsHost.endsWith(StringTable.lookup(112782))) {
            // Drops mdsHost's last character when it ends with the separator, because httpURL
            // already begins with that separator.
            mdsHost = mdsHost.substring(0, mdsHost.length() - 1);
        }
        return mdsHost + httpURL;

    }
}
