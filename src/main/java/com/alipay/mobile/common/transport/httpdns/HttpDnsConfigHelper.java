/*
 * Lets an app plug in its own DNS resolver. When sSupportConfig is true, getAllByName reads a
 * class name from the app's manifest meta-data, instantiates that class once as an
 * HttpDnsInterface and keeps it in a static field. Later calls ask the stored resolver for the
 * host's addresses. A missing entry or any failure returns null.
 */
package com.alipay.mobile.common.transport.httpdns;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.Keep;

import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.StringTable;

import java.net.InetAddress;

/**
 * Config HttpDns.
 */
@Keep
@MpaasClassInfo(BundleName="android-phone-mobilesdk-transport",
        ExportJarName="unknown",
        Level="base-component",
        Product = ":android-phone-mobilesdk-transport")
public class HttpDnsConfigHelper {
    private static final String TAG = null;
    
    private static final String META_KEY_DNS_CLASS_CONFIG = /** meta-data */ null;

    /**
     * Off by default; while false, getAllByName returns null without reading meta-data.
     */
    public static boolean sSupportConfig = false;
    
    private static boolean sHasReadMeta = false;
    private static HttpDnsInterface dnsInterface;

    static {
        // fills the static string fields of this class
        StringTable.initFields(HttpDnsConfigHelper.class, 2610);
    }
    
    public static InetAddress [] getAllByName(String host) {
        if (sSupportConfig) {
            return getDnsConfigData(host);
        }
        
        return null;
    }
    
    private static InetAddress [] getDnsConfigData(String host) {
        String metaKey = StringTable.get(95247);
        String tag = StringTable.get(95248);
        LogCatUtil.info(tag, StringTable.get(95249));
        
        try {
            // If a throw happens before sHasReadMeta is set, the flag stays false, so the next
            // call retries the manifest lookup.
            if (!sHasReadMeta) {
                Context context = TransportEnvUtil.getContext();
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    if (appInfo.metaData.containsKey(metaKey)) {
                        Class dnsClass = Class.forName(appInfo.metaData.getString(metaKey));
                        LogCatUtil.info(tag, StringTable.get(95250) + dnsClass);
                        // The named class needs an accessible no-argument constructor and must
                        // implement HttpDnsInterface; otherwise newInstance or the cast throws and
                        // is caught below.
                        dnsInterface = (HttpDnsInterface) dnsClass.newInstance();
                    }
                }
                sHasReadMeta = true;
            }
            
            if (dnsInterface != null) {
                return dnsInterface.getInetAddresses(host);
            }
        } catch (Throwable e) {
            LogCatUtil.info(tag, StringTable.get(95251) + Log.getStackTraceString(e));
        }
        
        return null;
    }
}
