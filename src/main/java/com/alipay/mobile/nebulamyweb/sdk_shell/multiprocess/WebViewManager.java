/*
 * Keeps one record per live WebView (lifecycle state, URL, bind flag, host id, embedded-page flag)
 * in a map keyed by weak references, with every access synchronized on that map.
 * changeWebViewState is the main path: it updates or inserts the caller's record, drops it on one
 * state value and remembers the last committed URL. On certain states it checks render-process
 * fields held in MYWebMultiProcess and may ask that class to kill the render process. The other
 * methods only read or flag records, so they see whatever changeWebViewState and
 * setWebViewBindStatus have stored. One eager instance is shared through getInstance.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell.multiprocess;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulamyweb.sdk_shell.util.MYWebCoreUtils;
import com.alipay.mobile.nebulamyweb.util.H5ConfigUtil;
import com.alipay.mywebview.sdk.WebView;
import com.alipay.mywebview.sdk.WebViewCoreStatus;

import app.scanner.StringTable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product",
        Product = ":com-mpaas-nebula-nebulamyweb")
public class WebViewManager {
    public static final String WEBVIEW_LIFE_STATE_CREATE = null;
    public static final String WEBVIEW_LIFE_STATE_LOAD = null;
    public static final String WEBVIEW_LIFE_STATE_DESTROY = null;
    public static final String WEBVIEW_LIFE_STATE_FINISH = null;

    private static final String TAG = null;

    static {
        // Static initializers run in textual order, so this runs before sInstance is created two
        // statements below.
        StringTable.initClass(WebViewManager.class, 2267);
    }

    /**
     * Created once when the class loads; the private constructor stops any other instance.
     */
    private static WebViewManager sInstance = new WebViewManager();

    /**
     * WeakReference keeps identity equals and hashCode, so a WebView cannot be looked up directly;
     * each method scans the keys and compares get() == webView. An entry whose WebView was
     * collected stays, with get() returning null, until a removal state deletes it.
     */
    private final Map<WeakReference<WebView>, WebviewState> webviewStateMap = new HashMap<>();
    /**
     * Last non-empty committed URL from any WebView passed to changeWebViewState; it is read and
     * written under the map lock.
     */
    private String mLastCommittedUrl;

    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product",
            Product = ":com-mpaas-nebula-nebulamyweb")
    public static class WebviewState {
        public boolean embedH5Page = false;
        public String state = StringTable.getString(104426);
        public boolean isBind = false;
        public int hostId = -1;
        public String url;
    }

    private WebViewManager() {
    }

    /**
     * Logs and ignores a null WebView or an empty state; otherwise updates the tracked record,
     * then may ask MYWebMultiProcess to kill the render process, logging any Throwable instead of
     * throwing.
     */
    public void changeWebViewState(WebView webView, String webViewLifeState) {
        if (webView == null || TextUtils.isEmpty(webViewLifeState)) {
            H5Log.d(StringTable.getString(105853), StringTable.getString(105854) + webViewLifeState);
            return;
        }
        // Default used when no stored URL exists; it is replaced only by a non-empty URL from an
        // existing record, so a newly inserted WebView keeps this default for the kill check.
        String realUrl = StringTable.getString(105829);
        try {
        String url = webView.getUrl();
            H5Log.d(StringTable.getString(105830), StringTable.getString(105831) + webView + StringTable.getString(105832) + webViewLifeState + StringTable.getString(105833) + url);
        // Set only on the removal branch; for any other state it stays 0, which always passes the
        // realStatusSize <= 1 test below.
        int realStatusSize = 0;
        synchronized (webviewStateMap) {
            WeakReference<WebView> targetWebViewReference = null;
                // An empty committed URL never overwrites the last good value.
                if (!TextUtils.isEmpty(webView.getLastCommittedUrl())) {
                    mLastCommittedUrl = webView.getLastCommittedUrl();
                }

            for (WeakReference<WebView> webViewWeakReference : webviewStateMap.keySet()) {
                if (webViewWeakReference.get() == webView) {
                    targetWebViewReference = webViewWeakReference;

                        webviewStateMap.get(webViewWeakReference).state = webViewLifeState;
                        // Keeps the previously stored URL when the WebView currently reports none.
                        if (!TextUtils.isEmpty(url)) {
                            webviewStateMap.get(webViewWeakReference).url = url;
                        }
                        if (!TextUtils.isEmpty(webviewStateMap.get(webViewWeakReference).url)) {
                            realUrl = webviewStateMap.get(webViewWeakReference).url;
                        }
                }
            }


                // Counts matching state events in MYWebMultiProcess while its render state
                // contains a given string; the count later picks the kill mode.
                if (StringTable.getString(105834).equalsIgnoreCase(webViewLifeState) && MYWebMultiProcess.sMYWebChromeRenderState.contains(StringTable.getString(105835))) {
                    MYWebMultiProcess.sMYWebANRCreateWebviewCount++;
                }
                // On this state the record is deleted, and realStatusSize becomes the number of
                // records left after deletion.
                if (StringTable.getString(105836).equalsIgnoreCase(webViewLifeState)) {
                if (targetWebViewReference != null) {
                    webviewStateMap.remove(targetWebViewReference);
                }
                realStatusSize = webviewStateMap.size();
            } else if (targetWebViewReference == null) {
                WeakReference targetWebView = new WeakReference(webView);
                WebviewState targetWebViewState = new WebviewState();
                    targetWebViewState.state = webViewLifeState;
                    targetWebViewState.url = url;
                webviewStateMap.put(targetWebView, targetWebViewState);
            }
        }

            H5Log.d(StringTable.getString(105837), StringTable.getString(105838) + realStatusSize + StringTable.getString(105839) + MYWebMultiProcess.sMYWebChromeRenderState + StringTable.getString(105840) + MYWebMultiProcess.sMYWebChromeRenderANRUrl);

            // Kill only when the state and the render state both match, and either this WebView's
            // URL equals the recorded render URL or at most one record remains.
            if (StringTable.getString(105841).equalsIgnoreCase(webViewLifeState)
                    && StringTable.getString(105842).equalsIgnoreCase(MYWebMultiProcess.sMYWebChromeRenderState)
                    && (realUrl.equalsIgnoreCase(MYWebMultiProcess.sMYWebChromeRenderANRUrl) || realStatusSize <= 1)) {
            // The config default passed is Integer.toBinaryString(1), which is "1"; if parsing
            // throws, resetCount stays 1.
            int resetCount = 1;
            try {
                    resetCount = Integer.parseInt(H5ConfigUtil.getConfig(StringTable.getString(105843), Integer.toBinaryString(1)));
            } catch (Throwable t) {
                    H5Log.d(StringTable.getString(105844), StringTable.getString(105845) + t.getMessage());
            }
                HashMap<String, Object> map = new HashMap<>();
                map.put(StringTable.getString(105846), MYWebMultiProcess.sMYWebANRCreateWebviewCount);
                // Example: with resetCount 1, a count of 2 passes mode 2 and a count of 1 passes
                // mode 5.
                MYWebMultiProcess.killAnrRenderProcess((MYWebMultiProcess.sMYWebANRCreateWebviewCount > resetCount) ? 2 : 5, map);
            }

            H5Log.d(StringTable.getString(105847), StringTable.getString(105848) + MYWebMultiProcess.sMYWebChromeRenderState + StringTable.getString(105849) + MYWebMultiProcess.sMYWebANRCreateWebviewCount + StringTable.getString(105850) + MYWebMultiProcess.sMYWebChromeRenderANRUrl);
        } catch (Throwable e) {
            H5Log.d(StringTable.getString(105851), StringTable.getString(105852) + e.getMessage());
        }
    }

    /**
     * Locking gives visibility of the value written inside changeWebViewState.
     */
    public String getLastCommittedUrl() {
        synchronized (webviewStateMap) {
            return mLastCommittedUrl;
        }
    }

    /**
     * True when at least one record whose WebView is still reachable is bound; records for
     * collected WebViews are skipped.
     */
    public boolean getWebViewBindStatus() {
        synchronized (webviewStateMap) {
            for (WeakReference webView : webviewStateMap.keySet()) {
                WebviewState webviewState = webviewStateMap.get(webView);
                if (webView.get() != null && webviewState != null && webviewState.isBind) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns childProcessInfo from the first live WebView whose getCoreStatus is non-null;
     * HashMap order is unspecified, so which WebView is chosen is arbitrary, and null comes back
     * when none qualifies.
     */
    public Map<String, String> getWebViewCoreStatus() {
        synchronized (webviewStateMap) {
            for (WeakReference webView : webviewStateMap.keySet()) {
                WebView webViewItem = (WebView) webView.get();
                WebViewCoreStatus webViewCoreStatus = null;
                if (webViewItem != null) {
                    webViewCoreStatus = webViewItem.getCoreStatus();
                }
                if (webViewCoreStatus != null) {
                    return webViewCoreStatus.childProcessInfo;
                }
            }
            return null;
        }
    }

    /**
     * False as soon as any record, live or collected, is flagged as embedding an H5 page; an empty
     * map yields true.
     */
    public boolean isAllowedForceResetRender() {
        synchronized (webviewStateMap) {
            for (WeakReference weakReference : webviewStateMap.keySet()) {
                if (webviewStateMap.get(weakReference).embedH5Page) {
                    return false;
                }
            }
            return true;
        }
    }

    public void reloadWebview(int waitingTime, int clearCacheIndex) {
        synchronized (webviewStateMap) {
            for (WeakReference<WebView> weakReference : webviewStateMap.keySet()) {
                final WebView targetWebView = weakReference.get();
            }
        }
    }

    /**
     * Marks the WebView bound and stores its process host id, creating a record with the default
     * state when the WebView is not yet tracked.
     */
    public void setWebViewBindStatus(@NonNull WebView webView) {
        synchronized (webviewStateMap) {
            WeakReference targetWebViewReference = null;
            for (WeakReference webViewWeakReference : webviewStateMap.keySet()) {
                if (webViewWeakReference.get() == webView) {
                    targetWebViewReference = webViewWeakReference;
                    WebviewState webviewState = webviewStateMap.get(webViewWeakReference);
                    if (webviewState != null) {
                        webviewState.isBind = true;
                        webviewState.hostId = MYWebCoreUtils.getProcessHostId(webView);
                    }
                }
            }
            if (targetWebViewReference == null) {
                WeakReference targetWebView = new WeakReference(webView);
                WebviewState targetWebViewState = new WebviewState();
                targetWebViewState.isBind = true;
                targetWebViewState.hostId = MYWebCoreUtils.getProcessHostId(webView);
                webviewStateMap.put(targetWebView, targetWebViewState);
            }
        }
    }

    /**
     * Only flags an existing record; a WebView that has no record is left untracked.
     */
    public void setWebViewEmbedH5Page(WebView webView) {
        synchronized (webviewStateMap) {
            for (WeakReference<WebView> webViewWeakReference : webviewStateMap.keySet()) {
                if (webViewWeakReference.get() == webView) {
                    webviewStateMap.get(webViewWeakReference).embedH5Page = true;
                }
            }
        }
    }

    public static WebViewManager getInstance() {
        return sInstance;
    }
}
