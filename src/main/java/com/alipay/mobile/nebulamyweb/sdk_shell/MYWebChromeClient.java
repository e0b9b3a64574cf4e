/*
 * Bridges the SDK's WebChromeClient callbacks to a Nebula APWebChromeClient. Most callbacks are
 * forwarded with the SDK WebView argument replaced by the APWebView given at construction. SDK
 * result, callback and file-chooser objects are wrapped in small adapters that implement the
 * Nebula or android.webkit interfaces. Console messages are filtered first: some are logged or
 * consumed here, and the rest are converted to android.webkit.ConsoleMessage before they reach the
 * client. Permission requests are neither forwarded nor answered.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.webview.APJsPromptResult;
import com.alipay.mobile.nebula.webview.APJsResult;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mywebview.sdk.ConsoleMessage;
import com.alipay.mywebview.sdk.JsPromptResult;
import com.alipay.mywebview.sdk.JsResult;
import com.alipay.mywebview.sdk.PermissionRequest;
import com.alipay.mywebview.sdk.ValueCallback;
import com.alipay.mywebview.sdk.WebChromeClient;
import com.alipay.mywebview.sdk.WebView;
import com.alipay.mywebview.sdk.setup.SdkVersionConstants;

import app.scanner.M;

/**
 * 描述: WebChromeClient的封装. <br>
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class MYWebChromeClient extends WebChromeClient {

    private static final String MYWORKER_FIRST_MSG_BY_RENDER = null;

    private static final String MYWORKER_FIRST_MSG_FROM_WORKER = null;

    private static final String MYWORKER_INIT_SUCCEED = null;

    private static final String MYWORKER_INIT_FAILD = null;

    private static final String ALIPAY_JS_BRIDGE_READY = null;

    /**
     * Nebula view handed to the client in place of the SDK WebView argument, which these methods
     * ignore.
     */
    private APWebView mAPView;

    /**
     * Receives the forwarded callbacks. Many methods tolerate null, but getVisitedHistory,
     * onCreateWindow and the onJs methods call it unchecked, so those need a non-null client.
     */
    private APWebChromeClient mClient;

    static {
        M.a(MYWebChromeClient.class, 1131);
    }

    public MYWebChromeClient(APWebView view, APWebChromeClient client) {
        mAPView = view;
        mClient = client;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Falls back to the SDK default poster when the client is absent or returns null.
        Bitmap bitmap = mClient != null? mClient.getDefaultVideoPoster(): null;
        return bitmap == null? super.getDefaultVideoPoster(): bitmap;
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (mClient != null) {
            return mClient.getVideoLoadingProgressView();
        }
        // With no client, null is returned and the superclass default is not consulted.
        return null;
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        // The SDK callback is wrapped so the client can deliver history through the
        // android.webkit.ValueCallback interface.
        mClient.getVisitedHistory(new ValueCallbackAdapter<String[]>(callback));
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (mClient != null) {
            // The client receives the APWebView rather than the SDK window being closed.
            mClient.onCloseWindow(mAPView);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // This message is always passed on to the client
        if (!M.b(117119).equals(consoleMessage.message())) {
            // Reached only when the message differs from the first compared text, which skips
            // every check here and goes straight to the client. These three values are shared by
            // both logging branches.
            String logValue = M.b(117121);
            String versionKey = M.b(117122);
            String seedid = M.b(117123);
            // A matching message is logged as a tech record with the SDK product version, then
            // consumed by returning true without reaching the client.
            if (M.b(117120).equals(consoleMessage.message())) {
                H5LogUtil.logNebulaTech(H5LogData.seedId(seedid).param1().add(versionKey, SdkVersionConstants.PRODUCT_VERSION).add(M.b(117124), logValue));
                return true;
            }
            if (M.b(117125).equals(consoleMessage.message())) {
                // Same log shape as the branch above but under a different parameter key, and
                // again consumed here.
                H5LogUtil.logNebulaTech(H5LogData.seedId(seedid).param1().add(versionKey, SdkVersionConstants.PRODUCT_VERSION).add(M.b(117126), logValue));
                return true;
            }
            // This text and the next are swallowed: true is returned with no log and no client
            // call.
            if (M.b(117127).equals(consoleMessage.message())) {
                return true;
            }
            if (M.b(117128).equals(consoleMessage.message())) {
                return true;
            }
        }
        // Everything else is rebuilt as an android.webkit ConsoleMessage, with the level mapped by
        // enum name, so a level name with no android counterpart makes valueOf throw
        // IllegalArgumentException. Without a client the result is false.
        return mClient != null && mClient.onConsoleMessage(new android.webkit.ConsoleMessage(consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber(),
                android.webkit.ConsoleMessage.MessageLevel.valueOf(consoleMessage.messageLevel().name())));

    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The transport Message is handed to the client unchanged.
        return mClient.onCreateWindow(mAPView, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (mClient != null) {
            mClient.onGeolocationPermissionsHidePrompt();
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (mClient != null) {
            // The android.webkit permission callback is passed through as is, because both
            // interfaces use that type.
            mClient.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mClient != null) {
            mClient.onHideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The adapter lets the client settle the SDK JsResult through confirm or cancel. The
        // client's boolean is returned to the SDK unchanged.
        return mClient.onJsAlert(mAPView, url, message, new APJsResultAdapter(result));
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return mClient.onJsBeforeUnload(mAPView, url, message, new APJsResultAdapter(result));
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return mClient.onJsConfirm(mAPView, url, message, new APJsResultAdapter(result));
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Prompts use a separate adapter because confirming carries a result string.
        return mClient.onJsPrompt(mAPView, url, message, defaultValue, new APJsPromptResultAdapter(result));
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mClient != null) {
            mClient.onProgressChanged(mAPView, newProgress);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (mClient != null) {
            mClient.onReceivedIcon(mAPView, icon);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mClient != null) {
            mClient.onReceivedTitle(mAPView, title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        if (mClient != null) {
            mClient.onReceivedTouchIconUrl(mAPView, url, precomposed);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (mClient != null) {
            mClient.onRequestFocus(mAPView);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (mClient != null) {

            // A null SDK callback stays null. Otherwise an anonymous adapter relays
            // onCustomViewHidden to it, while the View itself is passed unwrapped.
            mClient.onShowCustomView(view, callback == null ? null : new APWebChromeClient.CustomViewCallback() {
                @Override
                public void onCustomViewHidden() {
                    callback.onCustomViewHidden();
                }
            });
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (mClient != null) {
            // When a client exists the request is always reported as handled. The second argument
            // is true here and false in the single-Uri openFileChooser below, and the parameters
            // are wrapped for the Nebula interface.
            mClient.openFileChooser(new ValueCallbackAdapter<Uri[]>(filePathCallback), true, new MYWebFileChooseParams(fileChooserParams));
            return true;
        }
        // Without a client, false is returned and the callback is left untouched.
        return false;
    }

    /**
     * Empty body: the request is neither granted nor denied, and the client is not told.
     */
    @Override
    public void onPermissionRequest(PermissionRequest request) {
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
    }

    /**
     * Not an override. This single-Uri chooser entry forwards with false as the second argument
     * and passes no chooser parameters.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        if (mClient != null) {
            mClient.openFileChooser(new ValueCallbackAdapter<Uri>(uploadFile), false);
        }
    }

    /**
     * Exposes the wrapped Nebula client to code holding this SDK client.
     */
    public APWebChromeClient getAPWebChromeClient() {
        return mClient;
    }

    /**
     * Presents an SDK ValueCallback as an android.webkit ValueCallback, and relays each received
     * value unchanged.
     */
    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    private static class ValueCallbackAdapter<T> implements android.webkit.ValueCallback<T> {

        private final ValueCallback<T> mValueCallback;

        ValueCallbackAdapter(ValueCallback<T> value) {
            mValueCallback = value;
        }

        @Override
        public void onReceiveValue(T value) {
            mValueCallback.onReceiveValue(value);
        }
    }

    /**
     * Lets the Nebula client settle an SDK JsResult. confirm and cancel go straight through to it.
     */
    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    private static class APJsResultAdapter implements APJsResult {

        private final JsResult mJsResult;

        APJsResultAdapter(JsResult jsResult) {
            mJsResult = jsResult;
        }

        @Override
        public void confirm() {
            mJsResult.confirm();
        }

        @Override
        public void cancel() {
            mJsResult.cancel();
        }
    }

    /**
     * Prompt variant, where confirm passes the given string on to the SDK result.
     */
    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    private static class APJsPromptResultAdapter implements APJsPromptResult {

        private final JsPromptResult mJsPromptResult;

        APJsPromptResultAdapter(JsPromptResult jsPromptResult) {
            mJsPromptResult = jsPromptResult;
        }

        @Override
        public void cancel() {
            mJsPromptResult.cancel();
        }

        @Override
        public void confirm(String result) {
            mJsPromptResult.confirm(result);
        }
    }

}
