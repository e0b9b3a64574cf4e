/*
 * Builds a gateway query string from a stored device id, the caller's HTTP method and RPC URL
 * pattern, the app package, the current time and the configured gateway host. report first writes
 * a prefix containing the device id into the static queryPrefix. buildUrl then appends the
 * remaining pieces to that prefix, so buildUrl relies on report having just set the field. report
 * itself returns nothing.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;

import app.scanner.StringTable;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

public final class GatewayUrlBuilder {
	  /**
	   * Shared across calls and threads without locking; each successful pass of report overwrites
	   * it before calling buildUrl.
	   */
	  private static String queryPrefix = null;

    static {
        // Runs once at class initialisation, before report or buildUrl can execute.
        StringTable.load(GatewayUrlBuilder.class, 3179);
    }
	  
    public static void report(Context ctx, String appName, String  httpMethod, String rpcUrlPattern) {
        if (ctx == null)
        {
            return;
        }
        try {
            String deviceId = SecurityPrefs.getDeviceId(ctx, appName);
            // A null device id, or one equal to a table sentinel, ends the call before the prefix
            // is set, so queryPrefix keeps its previous value.
            if (deviceId == null || deviceId.equals(StringTable.get(19798))) {return ;}
           String spanStrEquals = StringTable.get(19799);
            GatewayUrlBuilder.queryPrefix = new StringBuilder(spanStrEquals).append(deviceId).append(StringTable.get(19800)).toString();
            GatewayUrlBuilder.buildUrl(appName, httpMethod, ctx.getPackageName(), rpcUrlPattern);
            if (StringUtils2.isBlank(httpMethod)) {
                StringUtils2.isBlank(rpcUrlPattern);
            }
        }
        catch (Exception e) {
            LogHelper2.exception(StringTable.get(19801), e);
        }
    }

    /**
     * A null httpMethod or rpcUrlPattern makes URLEncoder.encode throw; report catches and logs
     * that exception.
     */
    private static String buildUrl(String appName, String httpMethod, String appPackageName, String rpcUrlPattern) throws UnsupportedEncodingException{
    	 String gwHost;
        try {
            GlobalConfig cfg = GlobalConfig.getConfiguration(appName);
            // The host comes from the app's configured gateway URL. A missing configuration or a
            // malformed URL falls back to a table host.
            gwHost = new URL(cfg.gateway).getHost();
        }
        catch (Exception e) {
            LogHelper2.exception(StringTable.get(19790), e);
            gwHost = StringTable.get(19791);
        }
        
        String caidTag = StringTable.get(19792);
        String encodingScheme = StringTable.get(19793);
        String hmethodTag = StringTable.get(19794);
        String pattrnTag = StringTable.get(19795);
        String version = StringTable.get(19796);
        String timeModel = StringTable.get(19797);
        
        // Pieces are appended in this order: prefix, tag, encoded method, tag, encoded pattern,
        // tag, raw package name, version tag, timestamp in milliseconds, tag and host. Only the
        // method and the pattern are URL-encoded.
        final String url = new StringBuilder().append(GatewayUrlBuilder.queryPrefix)
                .append(caidTag).append(URLEncoder.encode(httpMethod, encodingScheme)).append(hmethodTag)
                .append(URLEncoder.encode(rpcUrlPattern, encodingScheme)).append(pattrnTag).append(appPackageName)
                .append(version).append(System.currentTimeMillis()).append(timeModel).append(gwHost).toString();

        return url;
    }

}
