/*
 * Assembles the user agent string for Cube pages. buildUserAgent starts either from a system
 * description built from the OS release, locale, device model and build id, or from a browser UA
 * narrowed by a regex. It then adjusts the string for one channel id. An H5UaProvider, if present,
 * produces the custom part. Otherwise screen, network, accessibility, product version and language
 * details are appended and then passed through an H5AliPayUaProvider if one exists. Cube's own UA
 * info is appended last, and any exception yields a fixed fallback string.
 */
package com.alipay.mobile.nebulax.engine.cube.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.provider.H5AliPayUaProvider;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5ChannelProvider;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5NetworkUtil;
import com.alipay.mobile.nebula.util.H5StatusBarUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;
import com.alipay.mobile.nebulacore.util.AccessibilityUtil;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.engine.api.proxy.NXUcService;
import com.antfin.cube.platform.api.CKEnvironment;

import app.scanner.StringTable;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserAgentBuilder {

    /**
     * Tries the UC service's default UA first, then the system WebView default, then a fixed
     * string. A non-empty regex match narrows the UA; otherwise the whole UA is kept.
     */
    private static String getBaseUserAgent(Context context) {
        NXUcService ucService = NXProxy.get(NXUcService.class);
        String ua = null;
        if (ucService != null && context != null) {
            ua = ucService.getDefaultUserAgent(context.getApplicationContext());
        }
        //system ua
        if (TextUtils.isEmpty(ua)) {
            // Reached when the UC service is absent, when context is null, or when the service
            // returned an empty UA.
            ua = WebSettings.getDefaultUserAgent(context);
        }
        if (TextUtils.isEmpty(ua)) {
            return StringTable.decode(129436);
        }
        String userAgent = null;
        Pattern pattern = Pattern.compile(StringTable.decode(129437));
        Matcher matcher = pattern.matcher(ua);
        if (matcher.find()) {
            // Only the first match is used, with surrounding whitespace trimmed.
            userAgent = matcher.group(0).trim();
        }
        if (TextUtils.isEmpty(userAgent)) {
            return ua;
        }
        return userAgent;
    }

    /**
     * Formats a system property, the OS release, the language-country pair, the device model and
     * the build display id into one template.
     */
    private static String getSystemInfo(Context context) {
        String propertyValue = System.getProperty(StringTable.decode(129399));

        // system version
        String sysVersion = Build.VERSION.RELEASE;

        // language
        Configuration configuration = context.getResources().getConfiguration();
        // Takes the first locale from the configuration's locale list.
        Locale locale = configuration.getLocales().get(0);
        String language = locale.getLanguage() + StringTable.decode(129398) + locale.getCountry();

        // model
        String model = Build.MODEL;

        // build version
        String buildVersion = Build.DISPLAY;

        return String.format(StringTable.decode(129400), propertyValue, sysVersion, language, model, buildVersion);
    }

    /**
     * Each appended part falls back to a shared default string when its source is missing or
     * throws.
     */
    private static String appendEnvironmentInfo(String baseAgent, Bundle startParams) {
        String defaultValue = StringTable.decode(129413);
        String logTag = StringTable.decode(129414);
        String creditWebViewType = defaultValue;
        Context context = H5Environment.getContext();
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if (metrics != null) {
                float density = metrics.density;
                int widthPixels = metrics.widthPixels;
                int heightPixels = metrics.heightPixels;
                // Pixels are converted to density-independent units; for example, 1080 px at
                // density 3.0 rounds to 360.
                int width = Math.round(widthPixels / density);
                int height = Math.round(heightPixels / density);
                String a11yStr = AccessibilityUtil.getEnabledAccessibilities();
                String suffix = StringTable.decode(129415);
                String networkSeparator = StringTable.decode(129416);
                String prefix = StringTable.decode(129417);
                String dimensionSeparator = StringTable.decode(129418);
                // Accessibility names are inserted between density and suffix only when the util
                // reports a non-null value.
                if (a11yStr != null) {
                    creditWebViewType = prefix + H5NetworkUtil.getInstance().getNetworkString() + networkSeparator
                            + width + dimensionSeparator + height + dimensionSeparator + density
                            + AccessibilityUtil.getEnabledAccessibilities() + suffix;
                } else {
                    creditWebViewType = prefix + H5NetworkUtil.getInstance().getNetworkString() + networkSeparator
                            + width + dimensionSeparator + height + dimensionSeparator + density + suffix;
                }
            }
        } catch (Exception e) {
            // Any failure while reading metrics leaves the default screen string in place, and the
            // build continues.
            H5Log.e(logTag, StringTable.decode(129419), e);
        }

        String screenStr = creditWebViewType;
        String language = defaultValue;
        boolean concaveScreenInfo = false;
        String productVersion = defaultValue;
        // Without the env provider, product version and language keep the default value and the
        // concave flag stays false.
        H5EnvProvider envProvider = (H5EnvProvider) Nebula.getProviderManager().getProvider(H5EnvProvider.class.getName());
        if (envProvider != null) {
            productVersion = envProvider.getProductVersion();
            language = envProvider.getLanguage();
            concaveScreenInfo = envProvider.isConcaveScreen();
        }

        // productVersion is written twice, each after its own table separator, and language
        // follows the second copy directly.
        String finalAgent = baseAgent + screenStr + StringTable.decode(129420) + productVersion
                + StringTable.decode(129421) + productVersion + language;

        // The status-bar marker is added only when isStatusBarEnabled agrees.
        if (isStatusBarEnabled(startParams)) {
            finalAgent += StringTable.decode(129422);
        }
        // Exactly one of the two concave-screen markers is always appended.
        if (concaveScreenInfo) {
            finalAgent += StringTable.decode(129423);
        } else {
            finalAgent += StringTable.decode(129424);
        }

        // In debug builds only, an RPC tag is appended when the start params carry a non-empty
        // mock JSON object.
        if (Nebula.DEBUG) {
            H5AppProvider h5AppProvider = (H5AppProvider) H5ProviderManagerImpl.getInstance().getProvider(H5AppProvider.class.getName());
            if (h5AppProvider == null) {
                H5Log.e(logTag,
                        StringTable.decode(
                                129425));
                // Returning here skips the mock handling but keeps everything appended above.
                return finalAgent;
            }
            String mockString = H5Utils.getString(startParams, StringTable.decode(129426));
            JSONObject mockMap = H5Utils.parseObject(mockString);
            if (mockMap != null && !mockMap.isEmpty()) {
                String rpcUrl = null;
                if (envProvider != null) {
                    rpcUrl = envProvider.getRpcUrl();
                }
                String rpcTag;
                // The RPC URL is tested against two substrings in order; the first hit decides the
                // tag, and an empty or unmatched URL gets the third tag.
                if (!TextUtils.isEmpty(rpcUrl) && rpcUrl.contains(StringTable.decode(129427))) {
                    rpcTag = StringTable.decode(129428);
                } else if (!TextUtils.isEmpty(rpcUrl) && rpcUrl.contains(StringTable.decode(129429))) {
                    rpcTag = StringTable.decode(129430);
                } else {
                    rpcTag = StringTable.decode(129431);
                }
                finalAgent = finalAgent + StringTable.decode(129432) + rpcTag;
                H5Log.d(logTag, StringTable.decode(129433) + finalAgent);
            } else {
                H5Log.w(logTag, StringTable.decode(129434));
            }
        }
        return finalAgent;
    }

    private static boolean isStatusBarEnabled(Bundle startParams) {
        // A missing key counts as not disabled because the default is false.
        boolean disableStatusBar = H5Utils.getBoolean(startParams, StringTable.decode(129435), false);
        // All three conditions must hold: platform support, config support, and no disable flag in
        // the start params.
        return H5StatusBarUtils.isSupport() && H5StatusBarUtils.isConfigSupport() && !disableStatusBar;
    }

    /**
     * isCubeOriginUa picks the system description over the browser-derived UA as the starting
     * string.
     */
    public static String buildUserAgent(Context context, Bundle startParams, boolean isCubeOriginUa) {
        String separator = StringTable.decode(129401);
        String logTag = StringTable.decode(129402);
        try {
            String userAge;

            // ua
            if (isCubeOriginUa) {
                userAge = getSystemInfo(context);
            } else {
                userAge = getBaseUserAgent(context);
            }
            H5ChannelProvider h5ChannelProvider = (H5ChannelProvider) Nebula.getProviderManager().getProvider(H5ChannelProvider.class.getName());
            // This default channel id is compared when no channel provider is registered.
            String channelId = StringTable.decode(129403);
            if (h5ChannelProvider != null) {
                channelId = h5ChannelProvider.getChannelId();
            }
            final String targetChannelId = StringTable.decode(129404);
            // Only for one specific channel id is a substring replaced and the channel id appended
            // after a marker.
            if (targetChannelId.equals(channelId)) {
                userAge = userAge.replace(StringTable.decode(129405), StringTable.decode(129406)) +
                        StringTable.decode(129407) + channelId;
            }
            // A fixed marker is appended on every path before customization.
            userAge = userAge + StringTable.decode(129408);

            // custome
            String customeUa = null;
            H5UaProvider userAgentProvider = (H5UaProvider) Nebula.getProviderManager().getProvider(H5UaProvider.class.getName());
            H5AliPayUaProvider aliPayUaProvider = (H5AliPayUaProvider) Nebula.getProviderManager().getProvider(H5AliPayUaProvider.class.getName());
            // An H5UaProvider takes over customization entirely; the environment info and the
            // H5AliPayUaProvider are used only when it is absent.
            if (userAgentProvider != null) {
                customeUa = userAgentProvider.getUa(userAge);
            } else {
                customeUa = appendEnvironmentInfo(userAge, startParams);
                if (aliPayUaProvider != null) {
                    customeUa = aliPayUaProvider.getUa(customeUa);
                }
            }
            // Both branches end with the separator-wrapped Cube marker, then CKEnvironment's Cube
            // UA info and a trailing separator.
            customeUa = customeUa + separator + StringTable.decode(129409) + separator + CKEnvironment.getCubeUaInfo() + separator;
            H5Log.d(logTag, StringTable.decode(129410) + customeUa);
            return customeUa;
        } catch (Exception e) {
            // Any exception, such as a null context reaching getSystemInfo, returns the fixed
            // fallback string instead of a partial UA.
            H5Log.e(logTag, StringTable.decode(129411), e);
            return StringTable.decode(
                    129412);

        }
    }
}
