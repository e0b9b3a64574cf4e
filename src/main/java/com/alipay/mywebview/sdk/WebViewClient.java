package com.alipay.mywebview.sdk;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.InputEvent;
import android.view.KeyEvent;

import com.alipay.mywebview.sdk.extension.EmbedViewConfig;
import com.alipay.mywebview.sdk.extension.IEmbedView;
import com.alipay.mywebview.sdk.extension.IEmbedViewContainer;

import app.scanner.M;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

/**
 * Interface can be used to listen for various web page related events.
 */
public class WebViewClient {
    /**
     * Source-retained, so it only marks for tooling which ints onSafeBrowsingHit expects; it is
     * not present at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SafeBrowsingThreat {}
    /**
     * Threat(s) found on Safe Browsing block list: Malware threat type.
     */
    public static final int SAFE_BROWSING_THREAT_MALWARE = 0;
    /**
     * Threat(s) found on Safe Browsing block list: Phishing threat type.
     */
    public static final int SAFE_BROWSING_THREAT_PHISHING = 0;
    /**
     * Threat(s) found on Safe Browsing block list: Unwanted software threat type.
     */
    public static final int SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE = 0;
    /**
     * Threat(s) found on Safe Browsing block list: Billing threat type.
     */
    public static final int SAFE_BROWSING_THREAT_BILLING = 0;
    /**
     * Threat(s) found on Safe Browsing block list, but the threat type is not known.
     */
    public static final int SAFE_BROWSING_THREAT_UNKNOWN = 0;
    /**
     * The given URL used an unsupported addressing scheme.
     */
    public static final int ERROR_UNSUPPORTED_SCHEME = 0;
    /**
     * The requested authentication mechanism is not supported.
     */
    public static final int ERROR_UNSUPPORTED_AUTH_SCHEME = 0;
    /**
     * The web site requesting authentication is unknown.
     */
    public static final int ERROR_AUTHENTICATION = 0;
    /**
     * Credentials were refused by the proxy server.
     */
    public static final int ERROR_PROXY_AUTHENTICATION = 0;
    /**
     * The server is unreachable.
     */
    public static final int ERROR_CONNECT = 0;
    /**
     * Unspecified network error.
     */
    public static final int ERROR_UNKNOWN = 0;
    /**
     * The SSL handshake failed.
     */
    public static final int ERROR_FAILED_SSL_HANDSHAKE = 0;
    /**
     * The host name could not be resolved.
     */
    public static final int ERROR_HOST_LOOKUP = 0;
    /**
     * The request was invalid, perhaps the user-provided URL was malformed.
     */
    public static final int ERROR_BAD_URL = 0;
    /**
     * Generic file error.
     */
    public static final int ERROR_FILE = 0;
    /**
     * File not found.
     */
    public static final int ERROR_FILE_NOT_FOUND = 0;
    /**
     * Too many requests were made, and none of them succeeded.
     */
    public static final int ERROR_TOO_MANY_REQUESTS = 0;
    /**
     * The resource load was aborted by Safe Browsing.
     */
    public static final int ERROR_UNSAFE_RESOURCE = 0;
    /**
     * The server or proxy hit a redirect loop.
     */
    public static final int ERROR_REDIRECT_LOOP = 0;
    /**
     * The connection timed out.
     */
    public static final int ERROR_TIMEOUT = 0;
    /**
     * There was an unrecoverable error with the I/O communication with the server or proxy.
     */
    public static final int ERROR_IO = 0;

    static {
        M.a(WebViewClient.class, 341);
    }

    /**
     * Give the host application a chance to take over the control when a new
     * url is about to be loaded in the current WebView.
     *
     * @param view the WebView that is initiating the callback.
     * @param request the request to be loaded.
     * @return true to override, false for default behavior.
     */
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning false lets the WebView load the URL itself. An override returns true only when
        // it has taken over this navigation.
        return false;
    }

    /**
     * Notify the host application that a page has started loading.
     *
     * @param view The WebView that is initiating the callback.
     * @param url The url to be loaded.
     * @param favicon The favicon for this page if it already exists in the cache.
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    /**
     * Notify the host application that a page has finished loading.
     *
     * @param view The WebView that is initiating the callback.
     * @param url The url of the page.
     */
    public void onPageFinished(WebView view, String url) {
    }

    /**
     * Notify the host application that the page has become visible.
     *
     * @param view The WebView that is initiating the callback.
     * @param url The url of the page.
     */
    public void onPageCommitVisible(WebView view, String url) {
    }

    /**
     * Notify the host application of a resource request.
     *
     * @param view The WebView that is initiating the callback.
     * @param url The url of the requested resource
     */
    public void onLoadResource(WebView view, String url) {
    }

    /**
     * Notify the host application that an error occurred while loading a
     * resource. For main frame requests the error is forwarded to
     * {@link #onReceivedError(WebView, int, String, String)}.
     *
     * @param view The WebView that is initiating the callback.
     * @param request The originating request.
     * @param error Information about the error occurred.
     */
    public void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error) {
        // Only main-frame failures are forwarded to the deprecated overload. Subresource errors
        // stop here by default. The request must be non-null, since it is dereferenced first.
        if (request.isForMainFrame()) {
            // The code passed on when error is null.
            int errorCode = -1;
            String description = M.b(34405);
            String failingUrl = M.b(34405);
            // A null error is still forwarded, with code -1 and the default description.
            if (error != null) {
                errorCode = error.getErrorCode();
                description = (error.getDescription() != null) ? error.getDescription().toString()
                        : M.b(34405);
            }
            // The failing URL comes from the request, not from the error, so it is filled in even
            // when error is null.
            failingUrl = (request.getUrl() != null) ? request.getUrl().toString() : M.b(34405);
            // Forwarding keeps subclasses that override only the deprecated overload receiving
            // main-frame errors.
            onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Notify the host application that an error occurred while loading a
     * resource.
     * @param description A String describing the error.
     * @param errorCode  The error code corresponding to an ERROR_* value.
     * @param failingUrl The url that failed to load.
     *
     * @deprecated Use {@link #onReceivedError(WebView, WebResourceRequest, WebResourceError)}
     * instead
     */
    @Deprecated
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * Notify the host application that an HTTP error has been received from the server while
     * loading a resource.
     * @param view The WebView that is initiating the callback.
     * @param request The originating request.
     * @param errorResponse Information about the error occurred.
     */
    public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                    WebResourceResponse errorResponse) {
    }

    /**
     * Ask the host application if the browser should resend data. The default is
     * to not resend the data.
     *
     * @param view The WebView that is initiating the callback.
     * @param dontResend The message to send if the browser should not resend
     * @param resend The message to send if the browser should resend data
     */
    public void onFormResubmission(WebView view, Message dontResend,
                                   Message resend) {
        // Sending dontResend declines the resubmission. An override should send exactly one of the
        // two messages.
        dontResend.sendToTarget();
    }

    /**
     * Notify the host application to update its visited links database.
     *
     * @param view The WebView that is initiating the callback.
     * @param url The url being visited.
     * @param isReload True if this url is being reloaded.
     */
    public void doUpdateVisitedHistory(WebView view, String url,
                                       boolean isReload) {
    }

    /**
     * Notify the host application that an SSL error occurred while loading a
     * resource. The default behavior is to cancel the load.
     *
     * @param view The WebView that is initiating the callback.
     * @param handler An SslErrorHandler object that will handle the user's
     *     response.
     * @param error The SSL error object.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // The default behavior is to cancel the load.
        handler.cancel();
    }

    /**
     * Give the host application a chance to provide the response for a resource request.
     *
     * @param view The WebView that is initiating the callback.
     * @param request The request of the resource.
     * @return A response, or null to let the WebView load the resource itself.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view,
                                               WebResourceRequest request) {
        // Null means no interception; the WebView fetches the resource itself.
        return null;
    }

    /**
     * Notify the host application that a key was not handled by the WebView.
     *
     * @param view The WebView that is initiating the callback.
     * @param event The key event.
     */
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        // Key events end in the same private no-op hook as other input events, so by default they
        // are ignored.
        onUnhandledInputEventInternal(view, event);
    }

    /**
     * Notify the host application of an input event which was not handled by the WebView.
     * Key events are forwarded to {@link #onUnhandledKeyEvent(WebView, KeyEvent)}.
     *
     * @param event The input event
     *
     * @see #onUnhandledKeyEvent(WebView, KeyEvent)
     */
    public void onUnhandledInputEvent(WebView view, InputEvent event) {
        // Keys go through onUnhandledKeyEvent so that an override of it also sees keys delivered
        // here. The return stops the private hook from running a second time for the same event.
        if (event instanceof KeyEvent) {
            onUnhandledKeyEvent(view, (KeyEvent) event);
            return;
        }
        onUnhandledInputEventInternal(view, event);
    }

    /**
     * The private end point of both unhandled-input paths. Being private, it cannot be overridden
     * and does nothing.
     */
    private void onUnhandledInputEventInternal(WebView view, InputEvent event) {
    }

    /**
     * Give the host application a chance to handle a {@link android.view.KeyEvent}
     * before the WebView does.
     * @param view The WebView that is initiating the callback.
     * @param event The key event.
     * @return True if the host application wants to handle the key event
     * itself, otherwise return false.
     */
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // False lets the WebView handle the key itself.
        return false;
    }

    /**
     * Notify the host application that a request to automatically log in the user has been
     * processed.
     * @param view The WebView that is initiating the callback.
     * @param realm The account realm.
     * @param account An optional account.
     * @param args Authenticator specific arguments.
     */
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
    }

    /**
     * Notify the host application to handle HTTP authentication. By default,
     * the request is cancelled.
     *
     * @param view The WebView that is initiating the callback.
     * @param handler The handler to respond to the request.
     * @param host The host requiring authentication.
     * @param realm The realm for which authentication is required.
     */
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // By default no credentials are given; the handler is cancelled at once.
        handler.cancel();
    }

    /**
     * Notify the host application to handle a SSL client certificate
     * request. By default, the request is cancelled.
     *
     * @param view The WebView that is initiating the callback.
     * @param request An instance of a {@link ClientCertRequest}
     */
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        // By default no client certificate is supplied; the request is cancelled at once.
        request.cancel();
    }

    /**
     * Notify the host application that the scale applied to the WebView has changed.
     *
     * @param view The WebView that is initiating the callback.
     * @param oldScale The old scale factor
     * @param newScale The new scale factor
     */
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
    }

    /**
     * Give the host application a chance to supply the content of an error page.
     *
     * @return The error page content, or null for the default.
     */
    public String populateErrorPage(WebView view, String url, int code, String msg) {
        // Null selects the default error page.
        return null;
    }

    public void onReceivedDispatchResponse(HashMap<String, String> map){

    }

    /**
     * Indicate that a render process responsible for rendering web content has exited.
     * @param view The WebView instance which detected the exit of its renderer.
     * @param detail Provides a reason for renderer exit.
     * @return Whether the host application handled this renderer exit event.
     */
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // False reports the renderer exit as not handled by the host.
        return false;
    }

    /**
     * Null means no embedded view is provided for this config and container.
     */
    public IEmbedView getEmbedView(EmbedViewConfig embedViewConfig, IEmbedViewContainer container) {
        return null;
    }


    /**
     * By default every hit shows the interstitial, and threatType is not consulted.
     */
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request,
                                     @SafeBrowsingThreat int threatType, SafeBrowsingResponse callback) {
        callback.showInterstitial(true);
    }

    /**
     * Called on the first visually non-empty draw of the WebView in the current page.
     */

    public void onFirstVisuallyNonEmptyDraw() {

    }

    /**
     * Called when the GPU process has exited.
     * @param detail Provides a reason for GPU process exit.
     */
    public void onGpuProcessGone(String detail) {

    }
}
