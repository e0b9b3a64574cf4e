/*
 * Adapts the settings object of a mywebview WebView to the APWebSettings interface, so callers can
 * configure a page through one interface whatever engine sits below. The constructor fetches the
 * engine's settings once and keeps them in mUCImpl. Most getters and setters then forward straight
 * to that object, so values are stored and checked by the engine, not cached or validated here.
 * The layout algorithm is the only value converted between types: it is translated by enum
 * constant name in both directions. getInnerWebSettings hands out the raw engine object for
 * callers that need engine features the interface does not cover.
 */
package com.alipay.mobile.nebulamyweb.impl;

import android.annotation.TargetApi;
import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mywebview.sdk.WebSettings;
import com.alipay.mywebview.sdk.WebView;

@MpaasClassInfo(BundleName="com-mpaas-nebula-nebulamyweb",ExportJarName="unknown",Level="product",Product=":com-mpaas-nebula-nebulamyweb")
public final class UCWebSettings implements APWebSettings{
    /**
     * The engine view passed to the constructor, kept alongside the settings object taken from it.
     */
    private WebView webView;
    /**
     * Settings object obtained once in the constructor; every forwarding method uses this single
     * reference, so the wrapper only works if the view returned a non-null settings object.
     */
    private WebSettings mUCImpl;

    /**
     * Requires a non-null view: getSettings is called at once, so a null view fails here with a
     * NullPointerException instead of at the first setter call.
     */
    public UCWebSettings(WebView webView) {
        this.webView = webView;
        mUCImpl = webView.getSettings();
    }

    /**
     * Reports the engine's multiple-window flag; it is the read side of setSupportMultipleWindows
     * further down.
     */
    @Override
    public boolean supportMultipleWindows() {
        return mUCImpl.supportMultipleWindows();
    }

    /**
     * The int is passed on unchanged with no mapping from interface values, so its meaning is
     * whatever the engine assigns to that number; getCacheMode reads it back from the engine.
     */
    @Override
    public void setCacheMode(int cacheMode) {
        mUCImpl.setCacheMode(cacheMode);
    }

    /**
     * Forwarded as is; getUseWideViewPort reads the engine's value back, not a copy kept in this
     * class.
     */
    @Override
    public void setUseWideViewPort(boolean use) {
        mUCImpl.setUseWideViewPort(use);
    }

    @Override
    public void setLoadWithOverviewMode(boolean load) {
        mUCImpl.setLoadWithOverviewMode(load);
    }

    @Override
    public void setSupportZoom(boolean support) {
        mUCImpl.setSupportZoom(support);
    }

    /**
     * Zoom control flags go straight to the engine; supportZoom and getBuiltInZoomControls read
     * them back from the same settings object.
     */
    @Override
    public void setBuiltInZoomControls(boolean enable) {
        mUCImpl.setBuiltInZoomControls(enable);
    }

    @Override
    public void setDisplayZoomControls(boolean enable) {
        mUCImpl.setDisplayZoomControls(enable);
    }

    @Override
    public boolean supportZoom() {
        return mUCImpl.supportZoom();
    }

    @Override
    public boolean getBuiltInZoomControls() {
        return mUCImpl.getBuiltInZoomControls();
    }

    /**
     * Script switch forwarded unchanged; getJavaScriptEnabled further down returns the engine's
     * current value.
     */
    @Override
    public void setJavaScriptEnabled(boolean flag) {
        mUCImpl.setJavaScriptEnabled(flag);
    }

    @Override
    public void setPluginState(PluginState state) {
    }

    @Override
    public void setDatabasePath(String databasePath) {
        mUCImpl.setDatabasePath(databasePath);
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
        mUCImpl.setDomStorageEnabled(flag);
    }

    @Override
    public void setDatabaseEnabled(boolean flag) {
        mUCImpl.setDatabaseEnabled(flag);
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        mUCImpl.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    /**
     * Encoding name is handed over without checking; an unknown name is left to the engine to
     * handle.
     */
    @Override
    public void setDefaultTextEncodingName(String encoding) {
        mUCImpl.setDefaultTextEncodingName(encoding);
    }

    @Override
    public String getDefaultTextEncodingName() {
        return mUCImpl.getDefaultTextEncodingName();
    }

    @Override
    public String getUserAgentString() {
        return mUCImpl.getUserAgentString();
    }

    @Override
    public void setSupportMultipleWindows(boolean support) {
        mUCImpl.setSupportMultipleWindows(support);
    }

    /**
     * Maps by constant name: the constant named X in the interface's enum becomes the constant
     * named X in the engine's enum. A name with no match makes valueOf throw
     * IllegalArgumentException, and a null argument throws NullPointerException at l.name().
     */
    @Override
    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        mUCImpl.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.valueOf(l.name()));
    }

    /**
     * Reverse of the mapping above: an engine constant with no same-named interface constant makes
     * valueOf throw IllegalArgumentException instead of returning a value.
     */
    @Override
    public LayoutAlgorithm getLayoutAlgorithm() {
        return LayoutAlgorithm.valueOf(mUCImpl.getLayoutAlgorithm().name());
    }

    @Override
    public void setTextSize(TextSize size) {
    }

    @Override
    public TextSize getTextSize() {
        return null;
    }

    /**
     * Text zoom is a plain int passed without a range check; getTextZoom returns the engine's
     * stored value.
     */
    @Override
    public void setTextZoom(int textZoom) {
        mUCImpl.setTextZoom(textZoom);
    }

    /**
     * The string replaces the engine's user agent as given; getUserAgentString reads the engine's
     * current value.
     */
    @Override
    public void setUserAgentString(String ua) {
        mUCImpl.setUserAgentString(ua);
    }

    @Override
    public int getCacheMode() {
        return mUCImpl.getCacheMode();
    }

    @Override
    public boolean getJavaScriptEnabled() {
        return mUCImpl.getJavaScriptEnabled();
    }

    @Override
    public PluginState getPluginState() {
        return null;
    }

    @Override
    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return mUCImpl.getJavaScriptCanOpenWindowsAutomatically();
    }

    @Override
    public boolean getUseWideViewPort() {
        return mUCImpl.getUseWideViewPort();
    }

    @Override
    public boolean getLoadWithOverviewMode() {
        return mUCImpl.getLoadWithOverviewMode();
    }

    @Override
    public String getDatabasePath() {
        return null;
    }

    @Override
    public boolean getDatabaseEnabled() {
        return mUCImpl.getDatabaseEnabled();
    }

    @Override
    public boolean getDomStorageEnabled() {
        return mUCImpl.getDomStorageEnabled();
    }

    @Override
    public boolean getDisplayZoomControls() {
        return mUCImpl.getDisplayZoomControls();
    }

    /**
     * App cache switch and path are forwarded separately; no ordering between them is enforced in
     * this class.
     */
    @Override
    public void setAppCacheEnabled(boolean flag) {
        mUCImpl.setAppCacheEnabled(flag);
    }

    @Override
    public void setPageCacheCapacity(int capacity) {

    }

    @Override
    public void setAppCachePath(String appCachePath) {
        mUCImpl.setAppCachePath(appCachePath);
    }

    /**
     * Geolocation path and enable flag go to the engine one-to-one, with no checks done here.
     */
    @Override
    public void setGeolocationDatabasePath(String databasePath) {
        mUCImpl.setGeolocationDatabasePath(databasePath);
    }

    @Override
    public void setGeolocationEnabled(boolean flag) {
        mUCImpl.setGeolocationEnabled(flag);
    }

    @Override
    public String getDefaultUserAgent(Context context) {
        return null;
    }

    @Override
    public ZoomDensity getDefaultZoom() {
        return null;
    }

    @Override
    public void setNeedInitialFocus(boolean flag) {
        mUCImpl.setNeedInitialFocus(flag);
    }

    /**
     * Form-data and password saving flags are forwarded and read back through the matching getters
     * below.
     */
    @Override
    public void setSaveFormData(boolean save) {
        mUCImpl.setSaveFormData(save);
    }

    @Override
    public void setSavePassword(boolean save) {
        mUCImpl.setSavePassword(save);
    }

    @Override
    public boolean getSaveFormData() {
        return mUCImpl.getSaveFormData();
    }

    @Override
    public boolean getSavePassword() {
        return mUCImpl.getSavePassword();
    }

    @Override
    public void setEnableFastScroller(boolean enableFastScroller) {

    }

    /**
     * Each font-family setter passes its string unchanged to the engine's setter of the same name;
     * the getters at the end of the class read the values back.
     */
    @Override
    public void setStandardFontFamily(String standardFontFamily) {
        mUCImpl.setStandardFontFamily(standardFontFamily);
    }

    @Override
    public void setFixedFontFamily(String fixedFontFamily) {
        mUCImpl.setFixedFontFamily(fixedFontFamily);
    }

    @Override
    public void setSansSerifFontFamily(String sansSerifFontFamily) {
        mUCImpl.setSansSerifFontFamily(sansSerifFontFamily);
    }

    @Override
    public void setSerifFontFamily(String serifFontFamily) {
        mUCImpl.setSerifFontFamily(serifFontFamily);
    }

    @Override
    public void setCursiveFontFamily(String cursiveFontFamily) {
        mUCImpl.setCursiveFontFamily(cursiveFontFamily);
    }

    @Override
    public void setFantasyFontFamily(String fantasyFontFamily) {
        mUCImpl.setFantasyFontFamily(fantasyFontFamily);
    }

    /**
     * Font sizes are plain ints forwarded without clamping or range checks here; each has a
     * matching getter further down.
     */
    @Override
    public void setMinimumFontSize(int minimumFontSize) {
        mUCImpl.setMinimumFontSize(minimumFontSize);
    }

    @Override
    public void setMinimumLogicalFontSize(int minimumLogicalFontSize) {
        mUCImpl.setMinimumLogicalFontSize(minimumLogicalFontSize);
    }

    @Override
    public void setDefaultFontSize(int defaultFontSize) {
        mUCImpl.setDefaultFontSize(defaultFontSize);
    }

    @Override
    public void setDefaultFixedFontSize(int defaultFixedFontSize) {
        mUCImpl.setDefaultFixedFontSize(defaultFixedFontSize);
    }

    /**
     * Image loading and network image blocking are separate engine flags, each forwarded
     * one-to-one and read back by its own getter.
     */
    @Override
    public void setLoadsImagesAutomatically(boolean loadsImagesAutomatically) {
        mUCImpl.setLoadsImagesAutomatically(loadsImagesAutomatically);
    }

    @Override
    public boolean getLoadsImagesAutomatically() {
        return mUCImpl.getLoadsImagesAutomatically();
    }

    @Override
    public void setBlockNetworkImage(boolean blockNetworkImage) {
        mUCImpl.setBlockNetworkImage(blockNetworkImage);
    }

    @Override
    public boolean getBlockNetworkImage() {
        return mUCImpl.getBlockNetworkImage();
    }

    /**
     * Each file and content access flag below is forwarded one-to-one with a matching getter, so
     * the value read back always comes from the engine rather than from this class.
     */
    @Override
    public void setAllowFileAccess(boolean allow) {
        mUCImpl.setAllowFileAccess(allow);
    }

    @Override
    public boolean getAllowFileAccess() {
        return mUCImpl.getAllowFileAccess();
    }

    @Override
    public void setAllowContentAccess(boolean allow) {
        mUCImpl.setAllowContentAccess(allow);
    }

    @Override
    public boolean getAllowContentAccess() {
        return mUCImpl.getAllowContentAccess();
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean allow) {
        mUCImpl.setAllowFileAccessFromFileURLs(allow);
    }

    @Override
    public boolean getAllowFileAccessFromFileURLs() {
        return mUCImpl.getAllowFileAccessFromFileURLs();
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean allow) {
        mUCImpl.setAllowUniversalAccessFromFileURLs(allow);
    }

    @Override
    public boolean getAllowUniversalAccessFromFileURLs() {
        return mUCImpl.getAllowUniversalAccessFromFileURLs();
    }

    /**
     * Media gesture requirement is read and written straight through the engine settings.
     */
    @Override
    public boolean getMediaPlaybackRequiresUserGesture() {
        return mUCImpl.getMediaPlaybackRequiresUserGesture();
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        mUCImpl.setMediaPlaybackRequiresUserGesture(require);
    }

    /**
     * Returns the engine settings typed as Object; callers must cast it to the engine's
     * WebSettings type to use it, and changes made through it act on the same object this wrapper
     * forwards to.
     */
    @Override
    public Object getInnerWebSettings() {
        return mUCImpl;
    }

    /**
     * The TargetApi annotation only informs lint; no version check is done here, so the call
     * reaches the engine on every API level.
     */
    @Override
    @TargetApi(21)
    public void setMixedContentMode(int mode) {
        mUCImpl.setMixedContentMode(mode);
    }

    /**
     * Font size and text zoom getters return the engine's current values, the read side of the int
     * setters above.
     */
    @Override
    public int getMinimumFontSize() {
        return mUCImpl.getMinimumFontSize();
    }

    @Override
    public int getMinimumLogicalFontSize() {
        return mUCImpl.getMinimumLogicalFontSize();
    }

    @Override
    public int getTextZoom() {
        return mUCImpl.getTextZoom();
    }

    @Override
    public int getDefaultFontSize() {
        return mUCImpl.getDefaultFontSize();
    }

    @Override
    public int getDefaultFixedFontSize() {
        return mUCImpl.getDefaultFixedFontSize();
    }

    /**
     * Font-family getters mirror the font-family setters, each reading the engine's value of the
     * same name.
     */
    @Override
    public String getStandardFontFamily() {
        return mUCImpl.getStandardFontFamily();
    }

    @Override
    public String getFixedFontFamily() {
        return mUCImpl.getFixedFontFamily();
    }

    @Override
    public String getSansSerifFontFamily() {
        return mUCImpl.getSansSerifFontFamily();
    }

    @Override
    public String getFantasyFontFamily() {
        return mUCImpl.getFantasyFontFamily();
    }

    @Override
    public String getCursiveFontFamily() {
        return mUCImpl.getCursiveFontFamily();
    }

    @Override
    public String getSerifFontFamily() {
        return mUCImpl.getSerifFontFamily();
    }
}
