/*
 * Decides whether a URL belongs to the offline package cached for a page's session, and reads a
 * URL's bytes. Both public methods first apply a prefix check against a value from the page's
 * params Bundle, then resolve the URL against a base URL from the same Bundle in resolveUrl.
 * isInPackage also consults a whitelist and then searches the keys of the session's package map in
 * H5ContentPackagePool. loadContent instead fetches the bytes through the session's web content
 * provider.
 */
package com.alipay.mobile.aompfilemanager.utils.resource;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.util.H5IOUtils;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.appcenter.parse.H5ContentPackagePool;
import com.alipay.mobile.nebulacore.env.H5Environment;

import app.scanner.StringTable;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 检查url是否在离线包中
 *
 */
public final class PackageResourceLoader {

    /**
     * 检查 url 是否存在于给定 H5Page 所在会话的离线包中
     */
    public static boolean isInPackage(final H5Page h5Page, final String url) {
        if (h5Page == null) {
            return false;
        }
        if (h5Page.getParams() == null) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // 检查白名单
        if (isWhitelisted(url)) {
            // A whitelisted URL is reported as not in the package.
            return false;
        }

        final String inPackage = H5Utils.getString(h5Page.getParams(), StringTable.get(58464));
        // A URL starting with this StringTable prefix must also contain the page's param value or
        // it is rejected; URLs without the prefix skip this check.
        if (url.startsWith(StringTable.get(58465))) {
            if (!url.contains(inPackage)) {
                return false;
            }
        }

        // Test if url in package
        String packageUrl = resolveUrl(url, h5Page.getParams());
        H5Log.d(StringTable.get(58467), StringTable.get(58466).concat(String.valueOf(packageUrl)));
        if (TextUtils.isEmpty(packageUrl)) {
            return false;
        }

        // Resolved URLs ending with this StringTable suffix are rejected before any package
        // lookup.
        if (packageUrl.endsWith(StringTable.get(58468))) {
            return false;
        }

        H5Session session = h5Page.getSession();
        if (session == null) {
            return false;
        }
        // The pool holds one URL-to-bytes map per session id; null means no package is loaded for
        // this session.
        ConcurrentHashMap<String, byte[]> h5pkgContent = H5ContentPackagePool.getPackage(session.getId());
        if (h5pkgContent == null) {
            return false;
        }

        Set<Map.Entry<String, byte[]>> entries = h5pkgContent.entrySet();
        Iterator<Map.Entry<String, byte[]>> itr = entries.iterator();
        // Keys are compared exactly with the resolved URL, so a URL that resolves differently from
        // how it was stored will not match.
        while (itr.hasNext()) {
            Map.Entry<String, byte[]> e = itr.next();
            String key = e.getKey();
            if (!TextUtils.isEmpty(key) && TextUtils.equals(key, packageUrl)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 从离线包读取指定的文件内容
     *
     */
    public static byte[] loadContent(final H5Page h5Page, final String url) {
        if (h5Page == null) {
            return null;
        }
        if (h5Page.getParams() == null) {
            return null;
        }

        final String inPackage = H5Utils.getString(h5Page.getParams(), StringTable.get(58474));
        // url is dereferenced here without the emptiness check isInPackage makes, so it must be
        // non-null.
        if (url.startsWith(StringTable.get(58475))) {
            if (!url.contains(inPackage)) {
                return null;
            }
        }

        // 基于页面参数中的基础地址解析出完整地址
        String packageUrl = resolveUrl(url, h5Page.getParams());
        H5Log.d(StringTable.get(58477), StringTable.get(58476).concat(String.valueOf(packageUrl)));

        H5Session session = h5Page.getSession();
        if (session != null) {
            H5ContentProvider contentProvider = session.getWebProvider();
            if (contentProvider != null) {
                WebResourceResponse res = contentProvider.getContent(packageUrl, true);
                if (res != null) {
                    InputStream is = null;
                    try {
                        is = res.getData();
                        if (is != null) {
                            // The whole response stream is read into memory. Any Throwable while
                            // reading is logged and the method falls through to null, and the
                            // stream is closed in finally either way.
                            return H5IOUtils.inputToByte(is);
                        }
                    } catch (Throwable e) {
                        H5Log.e(StringTable.get(58477), e);
                    } finally {
                        H5IOUtils.closeQuietly(is);
                    }
                }
            }

        }

        // Null covers a missing page, params, session, provider, response or data, as well as a
        // failed read.
        return null;
    }

    /**
     * Returns url unchanged when the params hold no base URL; otherwise H5Utils.getAbsoluteUrlV2
     * combines the base and url into an absolute address.
     */
    private static String resolveUrl(String url, Bundle params) {
        String baseUrl = H5Utils.getString(params, StringTable.get(58463));
        if (!TextUtils.isEmpty(baseUrl)) {
            String packageUrl = url;
            url = H5Utils.getAbsoluteUrlV2(baseUrl, packageUrl, null);
        }
        return url;
    }

    // ****************** white list ****************** //

    private static boolean isWhitelisted(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }


        // The default list holds one StringTable entry. A non-empty config value replaces it
        // wholesale rather than merging with it, and if parsing throws the default stays.
        JSONArray whiteListArray = new JSONArray();
        whiteListArray.add(StringTable.get(58469));// add default white list

        // 检查白名单
        try {
            // The config is looked up again on every call rather than held in a field.
            String whiteListString = H5Environment.getConfigWithProcessCache(StringTable.get(58470));
            if (!TextUtils.isEmpty(whiteListString)) {
                whiteListArray = JSON.parseArray(whiteListString);
            }
        } catch (Exception e) {
            H5Log.e(StringTable.get(58471), e);
        }

        // A list containing this StringTable entry whitelists every URL, whatever its value.
        if (whiteListArray.contains(StringTable.get(58472))) {
            return true;
        }

        // When url starts with this StringTable prefix, exactly its first character is dropped
        // before the membership test.
        String uri = url.startsWith(StringTable.get(58473)) ? url.substring(1) : url;
        if (whiteListArray.contains(uri)) {
            return true;
        }

        return false;
    }

}
