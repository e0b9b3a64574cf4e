/*
 * Stand-in for the H5 container ("Nebula") API: the container is a framework piece that cannot be had.
 * See com.mpaas.nebula.adapter.api.MPNebula and com.alipay.mobile.nebulacore.ui.H5Activity.
 */
package com.alipay.mobile.nebula.webview;

import android.content.Context;

/** A web view's settings, the same for every kernel; the enums carry the system web view's names. */
public interface APWebSettings {

    enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING }

    enum PluginState { ON, ON_DEMAND, OFF }

    enum TextSize { SMALLEST, SMALLER, NORMAL, LARGER, LARGEST }

    enum ZoomDensity { FAR, MEDIUM, CLOSE }

    void setSupportZoom(boolean supportZoom);
    boolean supportZoom();
    boolean getAllowContentAccess();
    boolean getAllowFileAccess();
    boolean getAllowFileAccessFromFileURLs();
    boolean getAllowUniversalAccessFromFileURLs();
    void setAppCacheEnabled(boolean b);
    void setAppCachePath(String s);
    boolean getBlockNetworkImage();
    boolean getBuiltInZoomControls();
    int getCacheMode();
    String getCursiveFontFamily();
    boolean getDatabaseEnabled();
    String getDatabasePath();
    int getDefaultFixedFontSize();
    int getDefaultFontSize();
    String getDefaultTextEncodingName();
    ZoomDensity getDefaultZoom();
    boolean getDisplayZoomControls();
    boolean getDomStorageEnabled();
    String getFantasyFontFamily();
    String getFixedFontFamily();
    boolean getJavaScriptCanOpenWindowsAutomatically();
    boolean getJavaScriptEnabled();
    LayoutAlgorithm getLayoutAlgorithm();
    boolean getLoadWithOverviewMode();
    boolean getLoadsImagesAutomatically();
    boolean getMediaPlaybackRequiresUserGesture();
    int getMinimumFontSize();
    int getMinimumLogicalFontSize();
    PluginState getPluginState();
    String getSansSerifFontFamily();
    boolean getSaveFormData();
    boolean getSavePassword();
    String getSerifFontFamily();
    String getStandardFontFamily();
    boolean getUseWideViewPort();
    void setBlockNetworkImage(boolean b);
    void setBuiltInZoomControls(boolean b);
    void setCacheMode(int i);
    void setCursiveFontFamily(String s);
    void setDatabaseEnabled(boolean b);
    void setDatabasePath(String s);
    void setDefaultFixedFontSize(int i);
    void setDefaultFontSize(int i);
    void setDefaultTextEncodingName(String s);
    void setDisplayZoomControls(boolean b);
    void setDomStorageEnabled(boolean b);
    void setFantasyFontFamily(String s);
    void setFixedFontFamily(String s);
    void setGeolocationDatabasePath(String s);
    void setGeolocationEnabled(boolean b);
    void setJavaScriptCanOpenWindowsAutomatically(boolean b);
    void setJavaScriptEnabled(boolean b);
    void setLayoutAlgorithm(LayoutAlgorithm layoutAlgorithm);
    void setLoadWithOverviewMode(boolean b);
    void setLoadsImagesAutomatically(boolean b);
    void setMediaPlaybackRequiresUserGesture(boolean b);
    void setMinimumFontSize(int i);
    void setMinimumLogicalFontSize(int i);
    void setNeedInitialFocus(boolean b);
    void setSupportMultipleWindows(boolean b);
    boolean supportMultipleWindows();
    void setUseWideViewPort(boolean b);
    void setAllowContentAccess(boolean b);
    void setAllowFileAccess(boolean b);
    void setAllowFileAccessFromFileURLs(boolean b);
    void setAllowUniversalAccessFromFileURLs(boolean b);
    void setPageCacheCapacity(int i);
    void setPluginState(PluginState pluginState);
    void setSansSerifFontFamily(String s);
    void setSaveFormData(boolean b);
    void setSavePassword(boolean b);
    void setSerifFontFamily(String s);
    void setStandardFontFamily(String s);
    void setTextSize(TextSize textSize);
    void setTextZoom(int i);
    TextSize getTextSize();
    int getTextZoom();
    String getUserAgentString();
    String getDefaultUserAgent(Context context);
    void setUserAgentString(String s);
    void setEnableFastScroller(boolean enableFastScroller);

    /** The kernel's own settings object behind these (none for the system web view's wrapper). */
    default Object getInnerWebSettings() {
        return null;
    }

    /** Whether a secure page may load insecure content; kernels that support it override this. */
    default void setMixedContentMode(int mode) {
    }
}
