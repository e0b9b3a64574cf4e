/*
 * Points each resource file URL in a dynamic-resource RPC result at a host read from the app
 * manifest, along with any extra-data values that contain the same old host. mapMdsHost caches
 * that host through initMdsHost, then walks each info entry and its items. For each item it
 * records the old host with getHost, rewrites fileUrl with replaceHost, and passes any extra-data
 * value that contains the old host through replaceHost as well. All changes are made in place on
 * the result objects.
 */
package com.alipay.mobileappcommon.biz.rpc.dynamic;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.MpaasPropertiesUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionExtraData;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceItem;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;

import app.scanner.StringTable;

import java.util.List;

public class MdsHostMapUtil {

    private final static String TAG = null;
    private static String mdsHost;
    /**
     * Set after the first manifest read even when that read returns nothing, so an empty host is
     * cached and mapping stays off for later calls.
     */
    private static boolean hasInitMdsHost;
    public static final String NEBULA_RPC_VERSION = null;

    static {
        StringTable.init(MdsHostMapUtil.class, 2563);
    }

    /**
     * 获取Host
     */
    private static String getHost(String resource) {
        if (TextUtils.isEmpty(resource) || TextUtils.isEmpty(resource)) {
            return resource;
        }
        String httpURL;
        if (resource.startsWith(StringTable.lookup(110351))) {
            httpURL = resource.substring(7);
        } else if (resource.startsWith(StringTable.lookup(110352))) {
            httpURL = resource.substring(8);
        } else {
            // Text that has neither prefix comes back whole, so the whole text serves as its own
            // old host in the extra-data check.
            return resource;
        }
        int pos = httpURL.indexOf(StringTable.lookup(110353));
        if (pos < 0) {
            // Unlike replaceHost, a missing separator here returns the text after the prefix, and
            // that text is then taken as the host.
            return httpURL;
        }
        return httpURL.substring(0, pos);
    }

    /**
     * 初始化mdsHost信息
     */
    private static void initMdsHost(Context context) {

        if (!hasInitMdsHost) {
            mdsHost = MpaasPropertiesUtil.getKeyFromManifest(context, StringTable.lookup(110354));
            hasInitMdsHost = true;
        }
    }

    /**
     * 根据匹配替换mds的rpc返回的downURL中的host
     */
	public static void mapMdsHost(Context context, UnionResourceResult unionResourceResult) {
        if (context == null) {
            return;
        }
        initMdsHost(context);
        if (TextUtils.isEmpty(mdsHost)) {
            return;
        }
        if (unionResourceResult == null ||
            unionResourceResult.info == null || unionResourceResult.info.isEmpty()) {
            return;
        }
        // The configured host must begin with the expected prefix; if it does not, an error is
        // logged and nothing changes.
        boolean startsWith = mdsHost.startsWith(StringTable.lookup(110355));
        String tag = StringTable.lookup(110356);
        if (!startsWith) {
            LoggerFactory.getTraceLogger().error(tag, StringTable.lookup(110357));
            return;
        }
        try {
            LoggerFactory.getTraceLogger().debug(tag, StringTable.lookup(110358)+mdsHost);
            for (UnionResourceInfo resourceInfo : unionResourceResult.info) {
                List<UnionResourceItem> items = resourceInfo.item;
                if (items == null || items.isEmpty()) {
                    continue;
                }
                for (UnionResourceItem resourceItem : resourceInfo.item) {
                    if (TextUtils.isEmpty(resourceItem.fileUrl)) {
                        continue;
                    }
                    // Taken before fileUrl is rewritten, because the extra-data match needs the
                    // host the item had originally.
                    String oldHost = getHost(resourceItem.fileUrl);
                    resourceItem.fileUrl = replaceHost(resourceItem.fileUrl, mdsHost);
                    LoggerFactory.getTraceLogger().debug(tag, StringTable.lookup(110359)+resourceItem.resId+StringTable.lookup(110360)+resourceItem.fileUrl);
                    //匹配extra data
                    if (resourceItem.resExtraData == null || resourceItem.resExtraData.isEmpty()) {
                        continue;
                    }
                    for (UnionExtraData extraData : resourceItem.resExtraData) {
                        if (TextUtils.isEmpty(extraData.value)) {
                            continue;
                        }
                        //判断是否是是替换
                        if (!extraData.value.contains(oldHost)) {
                            continue;
                        }
                        // Only values containing the item's old host reach this call, and
                        // replaceHost changes them only when they start with one of the prefixes
                        // and contain a separator after it.
                        extraData.value = replaceHost(extraData.value, mdsHost);
                        LoggerFactory.getTraceLogger().debug(tag, StringTable.lookup(110361)+extraData.key+StringTable.lookup(110362)+extraData.value);
                    }
                }
            }
            LoggerFactory.getTraceLogger().debug(tag, StringTable.lookup(110363)+mdsHost);
        } catch (Exception ex) {
            // An exception stops the whole walk, but entries rewritten before it keep their new
            // URLs.
            LoggerFactory.getTraceLogger().error(tag, StringTable.lookup(110364)+ex);
        }
    }

    /**
     * 替换Host
     */
    private static String replaceHost(String resource, String mdsHost) {
        if (TextUtils.isEmpty(resource) || TextUtils.isEmpty(mdsHost)) {
            return resource;
        }
        String httpURL;
        if (resource.startsWith(StringTable.lookup(110365))) {
            httpURL = resource.substring(7);
        } else if (resource.startsWith(StringTable.lookup(110366))) {
            httpURL = resource.substring(8);
        } else {
            return resource;
        }
        int pos = httpURL.indexOf(StringTable.lookup(110367));
        if (pos < 0) {
            return resource;
        }
        // Keeps the path from the first separator onward, so a remainder made of host plus path
        // becomes mdsHost followed by that same path, after one trailing separator is removed from
        // mdsHost.
        httpURL = httpURL.substring(pos);
        if (mdsHost.endsWith(StringTable.lookup(110367))) {
            mdsHost = mdsHost.substring(0, mdsHost.length() - 1);
        }
        return mdsHost + httpURL;
    }
}
