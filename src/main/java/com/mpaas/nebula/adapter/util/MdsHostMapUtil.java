/*
 * Rewrites the host part of app package URLs and fallback base URLs to a host read once from the
 * manifest. It works either on a JSON stream of app entries or directly on one AppInfo. Both
 * mapMdsHost overloads first call initMdsHost, which caches the host in static fields. Each URL
 * then goes through replaceHost, and the result is kept only when it is non-empty and differs from
 * the original. The stream overload buffers the whole input, so callers must use the stream it
 * returns instead of the one they passed in.
 */
package com.mpaas.nebula.adapter.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.MpaasPropertiesUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.appcenter.util.H5AppUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import app.scanner.StringTable;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Replaces the host of app package and fallback URLs with the MDS host configured in the manifest.
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-adapter-mpaasnebulaadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-adapter-mpaasnebulaadapter")
public class MdsHostMapUtil {
    private static final String TAG_MDS_HOST_MAP = null;

    /**
     * Host read from the manifest; when it is null or empty, both mapMdsHost overloads change
     * nothing.
     */
    private static String mdsHost;
    /**
     * Set after the first lookup even when the manifest has no value, so a missing key is never
     * looked up again in this process.
     */
    private static boolean hasInitMdsHost = false;

    static {
        StringTable.load(MdsHostMapUtil.class, 2532);
    }

    /**
     * Joins the lines with no line breaks between them, because readLine strips them. On any read
     * error the partial text is dropped and a fixed fallback string from the table is returned.
     */
    private static String getFromAssets(InputStream is) {
        String result = StringTable.get(34472);
        try {
            InputStreamReader inputReader = new InputStreamReader(is);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder stringBuilder = new StringBuilder(1000);
            while ((line = bufReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            result = stringBuilder.toString();
        } catch (Exception e) {
            H5Log.e(StringTable.get(34471), e);
        }
        return result;
    }

    private static void initMdsHost(Context pContext) {
        if (!hasInitMdsHost) {
            mdsHost = MpaasPropertiesUtil.getKeyFromManifest(pContext, StringTable.get(34473));
            hasInitMdsHost = true;
        }
    }

    /**
     * Returns either the given stream, unread, or a new in-memory stream holding the JSON read
     * from it, rewritten when a URL changed. Callers must use the returned stream rather than the
     * one they passed in.
     */
    public static InputStream mapMdsHost(Context pContext, InputStream pInputStream) {
        if (pContext == null) {
            return pInputStream;
        }
        initMdsHost(pContext);
        // A null stream is returned as it is. The host must also start with a required prefix,
        // otherwise an error is logged and nothing is rewritten.
        if (!TextUtils.isEmpty(mdsHost) && pInputStream != null) {
            if (!mdsHost.startsWith(StringTable.get(34474))) {
                LoggerFactory.getTraceLogger().error(StringTable.get(34475), StringTable.get(34476));
                return pInputStream;
            }

            try {
                LoggerFactory.getTraceLogger().debug(StringTable.get(34475), StringTable.get(34477) + mdsHost);
                String assetsJson = getFromAssets(pInputStream);
                // The original stream has been consumed by now, so it is replaced at once with an
                // in-memory copy. If parsing or rewriting fails below, the caller still gets this
                // copy.
                pInputStream = new ByteArrayInputStream(assetsJson.getBytes(StringTable.get(34485)));
                JSONObject jsonObject = H5Utils.parseObject(assetsJson);
                // A missing list yields null, and the size call below then throws into the outer
                // catch, which leaves the unchanged copy as the result.
                JSONArray appInfoList = H5Utils.getJSONArray(jsonObject, StringTable.get(34478), null);
                boolean hasChanged = false;
                for (int index = 0; index < appInfoList.size(); ++index) {
                    AppInfo appInfo = null;
                    try {
                        // Entries that are not objects, or that fail to convert, leave appInfo
                        // null and are skipped, so one bad entry does not stop the others.
                        if (appInfoList.get(index) instanceof JSONObject) {
                            appInfo = H5AppUtil.toAppInfo((JSONObject) appInfoList.get(index));
                        } else {
                            H5Log.d(StringTable.get(34475), StringTable.get(34479));
                        }
                    } catch (Exception e) {
                        H5Log.e(StringTable.get(34475), e);
                    }
                    if (appInfo == null) {
                        H5Log.d(StringTable.get(34475), StringTable.get(34480));
                        continue;
                    }

                    String newPackageUrl = replaceHost(appInfo.package_url, mdsHost);
                    if (!TextUtils.isEmpty(newPackageUrl) && !newPackageUrl.equals(appInfo.package_url)) {
                        ((JSONObject)appInfoList.get(index)).put(StringTable.get(34481), newPackageUrl);
                        hasChanged = true;
                        LoggerFactory.getTraceLogger().debug(StringTable.get(34475), StringTable.get(34482) + newPackageUrl);
                    }

                    newPackageUrl = replaceHost(appInfo.fallback_base_url, mdsHost);
                    if (!TextUtils.isEmpty(newPackageUrl) && !newPackageUrl.equals(appInfo.fallback_base_url)) {
                        ((JSONObject)appInfoList.get(index)).put(StringTable.get(34483), newPackageUrl);
                        hasChanged = true;
                        LoggerFactory.getTraceLogger().debug(StringTable.get(34475), StringTable.get(34484) + newPackageUrl);
                    }
                }

                // Serializing again only on change keeps the earlier copy otherwise, so an
                // unchanged input comes back with its content intact apart from the dropped line
                // breaks.
                if (hasChanged && jsonObject != null) {
                    pInputStream = new ByteArrayInputStream(jsonObject.toString().getBytes(StringTable.get(34485)));
                    LoggerFactory.getTraceLogger().debug(StringTable.get(34475), StringTable.get(34486) + mdsHost);
                }

            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(StringTable.get(34475), StringTable.get(34487) + e);
            }

        }

        return pInputStream;
    }

    /**
     * Returns origin unchanged when either argument is empty, when origin starts with neither of
     * two prefixes, or when the rest has no separator. Otherwise it drops 7 characters for the
     * first prefix or 8 for the second, and keeps the rest from the first separator on. It then
     * puts host in front, after cutting one trailing character if host ends with the separator.
     * Example: with 8 dropped, a 30-character URL whose remainder has the separator at index 10
     * keeps its last 12 characters behind the host.
     */
    private static  String replaceHost(String origin, String host) {
        String newUrl = origin;
        if (!TextUtils.isEmpty(newUrl) && !TextUtils.isEmpty(host)) {
            String path;
            if (newUrl.startsWith(StringTable.get(34491))) {
                path = newUrl.substring(7);
            } else {
                if (!newUrl.startsWith(StringTable.get(34492))) {
                    return newUrl;
                }

                path = newUrl.substring(8);
            }

            String separator = StringTable.get(34493);
            int index = path.indexOf(separator);
            if (index < 0) {
                return newUrl;
            }

            String oldUrl = path.substring(index);
            if (host.endsWith(separator)) {
                host = host.substring(0, host.length() - 1);
            }

            newUrl = host + oldUrl;
        }

        return newUrl;
    }


    /**
     * In-place variant for a single AppInfo. The same two fields are overwritten on the object
     * when replaceHost changes them, and the host is not checked for the required prefix here.
     */
    public static void mapMdsHost(Context pContext, AppInfo pAppInfo) {
        if (pContext == null) {
            return;
        }

        initMdsHost(pContext);
        if (!TextUtils.isEmpty(mdsHost) && pAppInfo != null) {

            String newPackageUrl = replaceHost(pAppInfo.package_url, mdsHost);
            if (!TextUtils.isEmpty(newPackageUrl) && !newPackageUrl.equals(pAppInfo.package_url)) {
                pAppInfo.package_url = newPackageUrl;
                LoggerFactory.getTraceLogger().debug(StringTable.get(34488), StringTable.get(34489) + newPackageUrl);
            }

            newPackageUrl = replaceHost(pAppInfo.fallback_base_url, mdsHost);
            if (!TextUtils.isEmpty(newPackageUrl) && !newPackageUrl.equals(pAppInfo.fallback_base_url)) {
                pAppInfo.fallback_base_url = newPackageUrl;
                LoggerFactory.getTraceLogger().debug(StringTable.get(34488), StringTable.get(34490) + newPackageUrl);
            }

        }
    }
}
