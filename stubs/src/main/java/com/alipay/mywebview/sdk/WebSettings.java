/*
 * Stand-in for the MYWeb web kernel's settings: the kernel can't be had; the default user agent is the
 * system web view's.
 */
package com.alipay.mywebview.sdk;

import android.content.Context;

/** A kernel web view's settings, the system web view's names and meanings. */
public abstract class WebSettings {

    /** The names match the container's APWebSettings.LayoutAlgorithm, which callers map by name. */
    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING }

    public static String getDefaultUserAgent(Context context) {
        return android.webkit.WebSettings.getDefaultUserAgent(context);
    }

    public abstract boolean getAllowContentAccess();
    public abstract boolean getAllowFileAccess();
    public abstract boolean getAllowFileAccessFromFileURLs();
    public abstract boolean getAllowUniversalAccessFromFileURLs();
    public abstract boolean getBlockNetworkImage();
    public abstract boolean getBuiltInZoomControls();
    public abstract int getCacheMode();
    public abstract String getCursiveFontFamily();
    public abstract boolean getDatabaseEnabled();
    public abstract int getDefaultFixedFontSize();
    public abstract int getDefaultFontSize();
    public abstract String getDefaultTextEncodingName();
    public abstract boolean getDisplayZoomControls();
    public abstract boolean getDomStorageEnabled();
    public abstract String getFantasyFontFamily();
    public abstract String getFixedFontFamily();
    public abstract boolean getJavaScriptCanOpenWindowsAutomatically();
    public abstract boolean getJavaScriptEnabled();
    public abstract LayoutAlgorithm getLayoutAlgorithm();
    public abstract boolean getLoadWithOverviewMode();
    public abstract boolean getLoadsImagesAutomatically();
    public abstract boolean getMediaPlaybackRequiresUserGesture();
    public abstract int getMinimumFontSize();
    public abstract int getMinimumLogicalFontSize();
    public abstract String getSansSerifFontFamily();
    public abstract boolean getSaveFormData();
    public abstract boolean getSavePassword();
    public abstract String getSerifFontFamily();
    public abstract String getStandardFontFamily();
    public abstract int getTextZoom();
    public abstract boolean getUseWideViewPort();
    public abstract String getUserAgentString();
    public abstract void setAllowContentAccess(boolean allow);
    public abstract void setAllowFileAccess(boolean allow);
    public abstract void setAllowFileAccessFromFileURLs(boolean allow);
    public abstract void setAllowUniversalAccessFromFileURLs(boolean allow);
    public abstract void setAppCacheEnabled(boolean flag);
    public abstract void setAppCachePath(String appCachePath);
    public abstract void setBlockNetworkImage(boolean blockNetworkImage);
    public abstract void setBuiltInZoomControls(boolean enable);
    public abstract void setCacheMode(int cacheMode);
    public abstract void setCursiveFontFamily(String cursiveFontFamily);
    public abstract void setDatabaseEnabled(boolean flag);
    public abstract void setDatabasePath(String databasePath);
    public abstract void setDefaultFixedFontSize(int defaultFixedFontSize);
    public abstract void setDefaultFontSize(int defaultFontSize);
    public abstract void setDefaultTextEncodingName(String encoding);
    public abstract void setDisplayZoomControls(boolean enable);
    public abstract void setDomStorageEnabled(boolean flag);
    public abstract void setFantasyFontFamily(String fantasyFontFamily);
    public abstract void setFixedFontFamily(String fixedFontFamily);
    public abstract void setGeolocationDatabasePath(String databasePath);
    public abstract void setGeolocationEnabled(boolean flag);
    public abstract void setJavaScriptCanOpenWindowsAutomatically(boolean flag);
    public abstract void setJavaScriptEnabled(boolean flag);
    public abstract void setLayoutAlgorithm(LayoutAlgorithm l);
    public abstract void setLoadWithOverviewMode(boolean load);
    public abstract void setLoadsImagesAutomatically(boolean loadsImagesAutomatically);
    public abstract void setMediaPlaybackRequiresUserGesture(boolean require);
    public abstract void setMinimumFontSize(int minimumFontSize);
    public abstract void setMinimumLogicalFontSize(int minimumLogicalFontSize);
    public abstract void setMixedContentMode(int mode);
    public abstract void setNeedInitialFocus(boolean flag);
    public abstract void setSansSerifFontFamily(String sansSerifFontFamily);
    public abstract void setSaveFormData(boolean save);
    public abstract void setSavePassword(boolean save);
    public abstract void setSerifFontFamily(String serifFontFamily);
    public abstract void setStandardFontFamily(String standardFontFamily);
    public abstract void setSupportMultipleWindows(boolean support);
    public abstract void setSupportZoom(boolean support);
    public abstract void setTextZoom(int textZoom);
    public abstract void setUseWideViewPort(boolean use);
    public abstract void setUserAgentString(String ua);
    public abstract boolean supportMultipleWindows();
    public abstract boolean supportZoom();
}
