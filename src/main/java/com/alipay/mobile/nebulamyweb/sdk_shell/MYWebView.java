/*
 * Adapts an SDK WebView to the container's APWebView interface, and most calls are forwarded
 * directly to the wrapped view in mWebView. The constructor builds a WebViewConfig from the page
 * (render view type, render settings and app id), creates the inner WebViewEx, binds the page and
 * installs a render-process client that reacts to a hung renderer. WebViewEx sends scroll,
 * over-scroll and detach events from the core back to the listener and callback fields of the
 * enclosing instance. Loading and destroying report state changes to WebViewManager. Static state
 * records the first creation in the process and holds one pre-created instance, which is created
 * and released in tasks posted to the main thread.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5WebCoreConfig;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;
import com.alipay.mobile.nebula.webview.APDownloadListener;
import com.alipay.mobile.nebula.webview.APHitTestResult;
import com.alipay.mobile.nebula.webview.APWebBackForwardList;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebMessage;
import com.alipay.mobile.nebula.webview.APWebMessagePort;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebula.webview.APWebViewListener;
import com.alipay.mobile.nebula.webview.APWebViewPerformance;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulamyweb.adapter.APWebViewAdapter;
import com.alipay.mobile.nebulamyweb.impl.UCWebSettings;
import com.alipay.mobile.nebulamyweb.myweb.MYWebStatesHandler;
import com.alipay.mobile.nebulamyweb.sdk_shell.multiprocess.WebViewManager;
import com.alipay.mobile.nebulamyweb.sdk_shell.util.MYWebConfigUtil;
import com.alipay.mobile.nebulamyweb.sdk_shell.util.MYWebCoreUtils;
import com.alipay.mobile.nebulamyweb.util.H5ConfigUtil;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mywebview.sdk.WebBackForwardList;
import com.alipay.mywebview.sdk.WebMessage;
import com.alipay.mywebview.sdk.WebMessagePort;
import com.alipay.mywebview.sdk.WebView;
import com.alipay.mywebview.sdk.WebViewConfig;
import com.alipay.mywebview.sdk.WebViewRenderProcess;
import com.alipay.mywebview.sdk.WebViewRenderProcessClient;
import com.alipay.mywebview.sdk.setup.SdkVersionConstants;

import app.scanner.M;

import java.util.Map;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", Product = ":com-mpaas-nebula-nebulamyweb", Level = "product", ExportJarName = "unknown")
public class MYWebView implements APWebView, APWebViewPerformance {
	private static final String	 TAG							 = null;
	/**
	 * Stays true until the first constructor runs. Each instance copies it into
	 * mIsFirstCreateWebView and then clears it, so only the first instance created in the process
	 * returns true from isFirstCreateWebview.
	 */
	private static boolean		  sIsFirstCreateWebView = true;
	private boolean				 mIsFirstCreateWebView;

	/**
	 * WebViewEx notifies this listener of over-scroll at the top edge and of detach. While it is
	 * null, those events are dropped.
	 */
	private APWebViewListener	   mAPWebViewListener;
	/**
	 * When set, WebViewEx reports scroll deltas here and does not call the base onScrollChanged.
	 */
	private H5ScrollChangedCallback mScrollChangedCallback;
	private WebView				 mWebView;
	private MYWebViewClient		 mWebViewClient;
	private MYWebChromeClient	   mWebChromeClient;
	private UCWebSettings		   mWebSettings;
	/**
	 * Page bound by the last setPage call. reload binds it again, and setWebViewClient hands it to
	 * the new client.
	 */
	private H5Page				  mNebulaXPage;
	/**
	 * Set by destroy. After that, reload does nothing.
	 */
	private boolean				 mIsWebViewDestroyed			 = false;
	/**
	 * While true, canGoBack returns false whatever the history holds.
	 */
	boolean						 mDisableCanGoBack			   = false;
	/**
	 * When false, WebViewEx ignores over-scroll completely, including the listener call.
	 */
	private boolean				 mScrollable					 = true;
	/**
	 * Context passed at construction. When it is a MutableContextWrapper, as for the pre-created
	 * view, reBindContext can swap its base context in place.
	 */
	private Context				 mContext;
	/**
	 * Every constructor sets this. preCreateForMultiProcess returns early once any instance
	 * exists. It is volatile so the check sees a write made on another thread.
	 */
	private volatile static boolean sHasCreatedWebView = false;
	/**
	 * The single pre-created instance. It is only assigned or cleared inside tasks posted to the
	 * main thread.
	 */
	private static MYWebView		sWebviewForMultiProcess;
	/**
	 * Render process last reported as unresponsive. A repeated report for the same process is only
	 * logged, so the process is not terminated twice.
	 */
	private static WebViewRenderProcess sLastUnresponsiveProcess;
	private static int			  renderProcessGoneCount		   = 0;

	private static final String INIT_MYWORKER_JS_PRE = null;

	private static final String INIT_MYWORKER_JS_POST = null;

	static {
		M.a(MYWebView.class, 1984);
	}

	@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", Product = ":com-mpaas-nebula-nebulamyweb", Level = "product", ExportJarName = "unknown")
	class WebViewEx extends WebView{

		WebViewEx(Context context, WebViewConfig config){
			super(context, null, 0, null, false, config);
			setTag(M.b(52176));
		}

		@Override
		public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
			if(mScrollChangedCallback != null){
				mScrollChangedCallback.onScroll(l-oldl, t-oldt);
			} else {
				super.onScrollChanged(l, t, oldl, oldt);
			}
		}

		@Override
		public void coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
									 int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
									 boolean isTouchEvent){
			// Neither branch calls the base over-scroll method, so the core never gets over-scroll
			// from here.
			if(!mScrollable){
				return;
			}

			// only an upward over-scroll at the top edge is reported to the listener
			if(deltaY < 0 && scrollY == 0 && mAPWebViewListener != null){
				mAPWebViewListener.overScrollBy(deltaX, deltaY, scrollX, scrollY);
			}
		}

		@Override
		protected void onDetachedFromWindow() {
			// The base detach runs first, then the listener hears about it.
			super.onDetachedFromWindow();
			if(mAPWebViewListener != null){
				mAPWebViewListener.onDetachedFromWindow();
			}
		}

		@Override
		public boolean handleJavaJsApi(String apiName, String params){
			// Always returns false, so every API is reported as not handled here.
			if(mWebChromeClient != null){
				APWebChromeClient apWebChromeClient = mWebChromeClient.getAPWebChromeClient();
			}
			return false;
		}
	}

	/**
	 * Returns 0 when there is no page, page data or app id. It returns 1 when the configured
	 * string contains the app id, and 2 otherwise. The check is a substring match: with config
	 * "x123,y456" and app id "123", the result is 1.
	 */
	private int getRenderViewTypeByConfig(@Nullable H5Page page){
        int renderViewType = 0;
        if(page == null || page.getPageData() == null || TextUtils.isEmpty(page.getPageData().getAppId())){
            return renderViewType;
        }

        String configAppIds = H5ConfigUtil.getConfig(M.b(115069));
        if(configAppIds != null && !configAppIds.isEmpty() && configAppIds.contains(page.getPageData().getAppId())){
            renderViewType = 1;
        } else {
            renderViewType = 2;
        }
        return renderViewType;
    }

	/**
	 * Only an Activity context has a window to adjust. A MutableContextWrapper over the
	 * application context, as used for pre-creation, is left alone until reBindContext passes an
	 * Activity.
	 */
	private void handleSoftInputMode(Context context) {
		if(context instanceof Activity) {
			((Activity)context).getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
	}

	public MYWebView(Context context, H5Page h5Page) {
		this(context, h5Page, null, false);

	}

	public MYWebView(Context context, @Nullable H5Page h5Page, @Nullable Bundle params, boolean preCreate) {
		H5Log.d(M.b(115067), M.b(115066) + this);
		// Set before anything else so that a later pre-create request sees that a real instance
		// exists.
		sHasCreatedWebView = true;
		mContext = context;
		handleSoftInputMode(context);
		WebViewConfig config = new WebViewConfig();
		config.renderViewType = getRenderViewTypeByConfig(h5Page);
		// A pre-created view has no page or params, so render-specific configuration is skipped
		// and only the render view type applies.
		if(!preCreate){
			MYWebConfigUtil.configForMYRender(config, h5Page, params);
		}
		if(h5Page != null) {
			config.appId = h5Page.getPageData().getAppId();
		}

		// WebViewEx is an inner class, so it reads this instance's listener, callback and scroll
		// flag directly.
		mWebView = new WebViewEx(context, config);
		// At this point mWebViewClient is still null, so setPage binds only the app id and manager
		// status. A client set later receives the page through setWebViewClient.
		if(h5Page != null) {
			setPage(h5Page);
		}

		mWebView.setWebViewRenderProcessClient(new WebViewRenderProcessClient() {
			@Override
			public void onRenderProcessResponsive(WebView view, WebViewRenderProcess renderProcess) {
				TraceLogger logger = LoggerFactory.getTraceLogger();
				logger.debug(M.b(21897), M.b(21895) + renderProcess + M.b(21896) + view.getLastCommittedUrl());
				// A responsive report clears the shared unresponsive flag that was set below.
				MYWebStatesHandler.sIsRenderUnResponse = false;
			}

			@Override
			public void onRenderProcessUnresponsive(WebView view, WebViewRenderProcess renderProcess) {
				String TAG_RENDER_EVENT = M.b(21898);
				if(sLastUnresponsiveProcess == renderProcess){
					LoggerFactory.getTraceLogger().debug(M.b(21899), TAG_RENDER_EVENT+renderProcess+M.b(21900));
					return;
				}
				sLastUnresponsiveProcess = renderProcess;
				LoggerFactory.getTraceLogger().debug(M.b(21899), TAG_RENDER_EVENT+renderProcess+M.b(21901)+view.getLastCommittedUrl()+ M.b(21902) + MYWebViewClient.getLastResponsiveUrl() + M.b(21903) );
				try{
					MYWebStatesHandler.sIsRenderUnResponse = true;
				} catch (Throwable e){
					H5Log.e(M.b(21899), M.b(21904) + e.getMessage());
				}
				// This switch defaults to true. When enabled, the hung renderer is terminated. If
				// termination fails, the view is asked to switch to in-process rendering as a
				// fallback, and the outcome is logged.
				boolean continueUnresponseProcess = MYWebConfigUtil.getConfigBoolean(M.b(21905), true);
				if(continueUnresponseProcess){
					boolean success = renderProcess.terminate();
					H5Log.e(M.b(21899), M.b(21906)+success);
					if(!success) {
					    H5Log.e(M.b(21899),M.b(21907));
					    if(mWebView != null) {
                            boolean ret = mWebView.switchToInProcessMode();
                            H5Log.e(M.b(21899),M.b(21908)+ret);
                        }
                    }
				}

			}
		});
		// The settings wrapper needs the finished view, so it is built after the view.
		mWebSettings = new UCWebSettings(mWebView);



		// Copy first, then clear, so that only this first instance keeps true.
		mIsFirstCreateWebView = sIsFirstCreateWebView;
		sIsFirstCreateWebView = false;

		if (Nebula.DEBUG) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
		// Registers the new view with the manager. Loads and destroy report further states for the
		// same view.
		WebViewManager.getInstance().changeWebViewState(mWebView, M.b(115068));
	}
	
	@Override
	public void addJavascriptInterface(Object object, String name) {
		mWebView.addJavascriptInterface(object, name);
	}

	@Override
	public boolean canGoBack() {
		if(mDisableCanGoBack) {
			return false;
		} else {
			return mWebView.canGoBack();
		}
	}

	@Override
	public boolean canGoForward() {
		return mWebView.canGoForward();
	}

	@Override
	public boolean canGoBackOrForward(int steps) {
		return mWebView.canGoBackOrForward(steps);
	}

	@Override
	public Picture capturePicture() {
		return mWebView.capturePicture();
	}

	public static void onSavedMemory() {
		try{
			WebView.onSavedMemory();
		} catch (Throwable e){
			H5Log.w(M.b(115070), M.b(115071));
		}
	}

	@Override
	public void clearCache(boolean includeDiskFiles) {
		mWebView.clearCache(includeDiskFiles);
	}

	@Override
	public void clearFormData() {
		mWebView.clearFormData();
	}

	@Override
	public void clearHistory() {
		mWebView.clearHistory();
	}

	@Override
	public void clearSslPreferences() {
		mWebView.clearSslPreferences();
	}
	
	@Override
	public APWebBackForwardList copyBackForwardList() {
		WebBackForwardList mrgWebBackForwardList = mWebView.copyBackForwardList();
		return new MYWebBackForwardList(mrgWebBackForwardList);
	}

	/**
	 * Wraps the two SDK ports in order. If the channel cannot be created or indexed, the error is
	 * logged and null is returned.
	 */
	@Override
	public APWebMessagePort[] createWebMessageChannel() {
		try {
			com.alipay.mywebview.sdk.WebMessagePort[] webMessagePorts = mWebView.createWebMessageChannel();
			return new APWebMessagePort[] {
					new MYWebMessagePort(webMessagePorts[0]),
					new MYWebMessagePort(webMessagePorts[1])
			};
		} catch (Throwable e) {
			H5Log.w(M.b(115078), M.b(115079) , e);
		}
		return null;
	}

	public void disableCanGoBack() {
		mDisableCanGoBack = true;
	}

	public void disableScroll() {
		mScrollable = false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return mWebView.dispatchKeyEvent(event);
	}
	
	@Override
	public void destroy() {
		// The flag is set first so that reload is blocked even while destruction is in progress.
		// The manager is told before the view is destroyed.
		mIsWebViewDestroyed = true;
		WebViewManager.getInstance().changeWebViewState(mWebView, M.b(115080));
		mWebView.destroy();
	}

	@Override
	public WebViewType getType() {
		// The reported type depends only on the global union-core flag, not on this instance.
		if( H5WebCoreConfig.sSupportUnionWebCore) {
			return WebViewType.MYWEB;
		} else {
			return WebViewType.THIRD_PARTY;
		}
	}

	@Override
	public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
		com.alipay.mywebview.sdk.ValueCallback<String> delegate = null;
		if(resultCallback != null) {
			delegate = new com.alipay.mywebview.sdk.ValueCallback<String>() {
				@Override
				public void onReceiveValue(String value) {
					resultCallback.onReceiveValue(value);
				}
			};
		}
		mWebView.evaluateJavascript(script, delegate);
	}

	@Override
	public void execJavaScript4EmbedView(String action, IH5EmbedViewJSCallback callback) {
	}

	@Override
	public void flingScroll(int vx, int vy) {
		mWebView.flingScroll(vx, vy);
	}

	@Override
	public void freeMemory() {
 	}

	@Override
	public SslCertificate getCertificate() {
		return mWebView.getCertificate();
	}

	@Override
	public int getContentHeight() {
		return mWebView.getContentHeight();
	}

	public String getContentsMimeType() {
		return mWebView.getContentsMimeType();
	}

	@Override
	public boolean getCurrentPageSnapshot(Rect dirty, Rect invisible, Bitmap out, boolean isFull, int quality) {
		return false;
	}

	@Override
	public int getContentWidth() {
		return mWebView.getContentWidth();
	}

	@Override
	public Bitmap getFavicon() {
		return mWebView.getFavicon();
	}

	@Override
	public H5Plugin getH5NativeInput() {
		return null;
	}

	@Override
	public H5Plugin getH5NumInputKeyboard() {
		return null;
	}
	
	@Override
	public APHitTestResult getHitTestResult() {
		return new MYWebHitTestResult(mWebView.getHitTestResult());
	}

	@Override
	public String[] getHttpAuthUsernamePassword(String host, String realm) {
		return new String[0];
	}

	@Override
	public String getLastCommittedUrl() {
		return mWebView.getLastCommittedUrl();
	}

	@Override
	public String getOriginalUrl() {
		return mWebView.getOriginalUrl();
	}

	@Override
	public int getProgress() {
		return mWebView.getProgress();
	}

	@Override
	public float getScale() {
		return mWebView.getScale();
	}

	@Override
	public int getScrollY() {
		// Reads the core's scroll offset rather than the View scroll position.
		return mWebView.getCoreScrollY();
	}

	@Override
	public APWebSettings getSettings() {
		return mWebSettings;
	}

	@Override
	public void getStartupPerformanceStatistics(ValueCallback<String> valueCallback) {
		// Always supplies the same fixed string, and nothing is measured.
		if(valueCallback != null){
			valueCallback.onReceiveValue(M.b(115081));
		}
	}

	/**
	 * Returns the container-side client wrapped by setWebChromeClient, or null if none was set.
	 */
	public APWebChromeClient getWebChromeClient() {
		if(mWebChromeClient == null) {
			return null;
		}
		return mWebChromeClient.getAPWebChromeClient();
	}

	public APWebViewClient getWebViewClient() {
		if(mWebViewClient == null) {
			return null;
		}
		return mWebViewClient.getAPWebViewClient();
	}

	@Override
	public String getTitle() {
		return mWebView.getTitle();
	}

	@Override
	public String getUrl() {
		return mWebView.getUrl();
	}

	@Override
	public String getVersion() {
		// A fixed prefix followed by the SDK product version.
		return M.b(115082) + SdkVersionConstants.PRODUCT_VERSION;
	}

	@Override
	public View getView() {
		return mWebView;
	}

	@Override
	public void goBack() {
		mWebView.goBack();
	}

	@Override
	public void goBackOrForward(int steps) {
		mWebView.goBackOrForward(steps);
	}

	@Override
	public void goForward() {
		mWebView.goForward();
	}

	@Override
	public void invokeZoomPicker() {
		mWebView.invokeZoomPicker();
	}

	public boolean isFirstCreateWebview() {
		return mIsFirstCreateWebView;
	}

	@Override
	public boolean isPaused() {
		return mWebView.isPaused();
	}

	@Override
	public boolean overlayHorizontalScrollbar() {
		return false;
	}

	@Override
	public boolean overlayVerticalScrollbar() {
		return false;
	}

	@Override
	public boolean pageDown(boolean bottom) {
		return mWebView.pageDown(bottom);
	}

	@Override
	public boolean pageUp(boolean top) {
		return mWebView.pageUp(top);
	}

	@Override
	public void loadData(String data, String mimeType, String encoding) {
		mWebView.loadData(data, mimeType, encoding);
		WebViewManager.getInstance().changeWebViewState(mWebView, M.b(115083));
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		WebViewManager.getInstance().changeWebViewState(mWebView, M.b(115084));
	}

	@Override
	public void loadUrl(String url) {
		mWebView.loadUrl(url);
		WebViewManager.getInstance().changeWebViewState(mWebView, M.b(115085));
	}

	@Override
	public void loadUrl(String url, Map<String, String> headers) {
		mWebView.loadUrl(url, headers);
		WebViewManager.getInstance().changeWebViewState(mWebView, M.b(115086));
	}

	/**
	 * Runs on the main thread. If destroy throws, the error is logged and the field keeps the old
	 * instance.
	 */
	static void releasePreCreateWebViewForMultiProcess(){
		ExecutorUtils.runOnMain(new Runnable() {
			@Override
			public void run() {
				H5Log.d(M.b(21945), M.b(21946));
				try {
					if (sWebviewForMultiProcess != null){
						sWebviewForMultiProcess.destroy();
						sWebviewForMultiProcess = null;
					}
				}catch (Throwable e){
					H5Log.w(M.b(21945), M.b(21947), e);
				}
			}
		});
	}

	/**
	 * Returns early if any instance has been created or the pre-create switch is off. A positive
	 * delay posts the task with that delay, and zero or less posts it immediately.
	 */
	public static void preCreateForMultiProcess(int delay){
		if(sHasCreatedWebView){
			H5Log.d(M.b(115072), M.b(115073));
			return;
		}
		if(!MYWebConfigUtil.getConfigBoolean(M.b(115074), true)){
			H5Log.d(M.b(115072), M.b(115075));
			return;
		}

		Runnable task = new Runnable() {
			@Override
			public void run() {
				String TAG = M.b(22138);
				try {
					// The application context is wrapped in a MutableContextWrapper so
					// reBindContext can later swap in an Activity.
					MutableContextWrapper mutableContext = new MutableContextWrapper(LauncherApplicationAgent.getInstance().getApplicationContext());
					// The null check inside the task stops repeated requests from creating a
					// second instance.
					if (null == sWebviewForMultiProcess) {
						H5Log.d(TAG, M.b(22139));
						sWebviewForMultiProcess = new MYWebView(mutableContext, null, null, true);
						String initUrl = M.b(22140);
						sWebviewForMultiProcess.loadUrl(initUrl);
					}
				} catch (Throwable throwable) {
					H5Log.d(TAG, throwable.toString());
				}
			}
		};
		if(delay > 0){
			ExecutorUtils.runOnMain(task, delay);
		} else {
			ExecutorUtils.runOnMain(task);
		}
	}

	@Override
	public void onPause() {
		mWebView.onPause();
	}

	@Override
	public void onResume() {
		mWebView.onResume();
	}

	@Override
	public void postUrl(String url, byte[] postData) {
		mWebView.postUrl(url, postData);
	}

	/**
	 * Each port must be a MYWebMessagePort so its SDK port can be unwrapped. Any failure,
	 * including a failed cast, is logged and the message is not posted.
	 */
	@Override
	public void postWebMessage(APWebMessage message, Uri targetOrigin) {
		try {
			com.alipay.mywebview.sdk.WebMessagePort[] webMessagePorts = null;
			APWebMessagePort[] messagePorts = message.getPorts();
			if(messagePorts != null){
				webMessagePorts = new com.alipay.mywebview.sdk.WebMessagePort[messagePorts.length];
				for(int i = 0; i < messagePorts.length; i++){
					webMessagePorts[i] = ((MYWebMessagePort)messagePorts[i]).getWebMessagePort();
				}
			}

			com.alipay.mywebview.sdk.WebMessage webMessage = new com.alipay.mywebview.sdk.WebMessage(message.getData(), webMessagePorts);
			mWebView.postWebMessage(webMessage, targetOrigin);
		} catch (Throwable t){
			H5Log.w(M.b(115087), M.b(115088), t);
		}
	}

	@Override
	public void printWeb() {

	}

	@Override
	public void removeJavascriptInterface(String name) {
		mWebView.removeJavascriptInterface(name);
	}

	public void reBindContext(Context context) {
		// Both the stored wrapper and the view's own context wrapper get the new base, so the view
		// sees the new Activity.
		if (mContext instanceof MutableContextWrapper) {
			((MutableContextWrapper) mContext).setBaseContext(context);
			ContextWrapper webViewContextWrapper = (ContextWrapper) mWebView.getContext();
			((MutableContextWrapper)webViewContextWrapper).setBaseContext(context);
		} else {
			// Without a mutable wrapper, only mContext is replaced, and the view keeps the context
			// it was built with.
			H5Log.w(M.b(115089), M.b(115090) + mWebView.getContext().getClass().getSimpleName());
			mContext = context;
		}

		// mContext keeps the MutableContextWrapper when there is one, so a later call can rebind
		// again.
		H5Log.d(M.b(115089), M.b(115091));

		// Applies the resize soft-input mode if the new context is an Activity.
		handleSoftInputMode(context);
	}

	@Override
	public void reload() {
		// After a reload, the stored page is bound again, which resets the page id, app id and
		// client page.
		if(!mIsWebViewDestroyed) {
			mWebView.reload();
			if(mNebulaXPage != null){
				setPage(mNebulaXPage);
			}
		}
	}

	@Override
	public APWebBackForwardList restoreState(Bundle inState) {
		WebBackForwardList mrgWebBackForwardList = mWebView.restoreState(inState);
		// Returns null when the view restores nothing, and otherwise a wrapper over the restored
		// list.
		if(mrgWebBackForwardList == null) {
			return null;
		} else {
			return new MYWebBackForwardList(mrgWebBackForwardList);
		}
	}

	@Override
	public APWebBackForwardList saveState(Bundle outState) {
		// The returned list is a fresh copy taken after saving, not something read from the
		// bundle.
		mWebView.saveState(outState);
		return copyBackForwardList();
	}

	@Override
	public void savePassword(String host, String username, String password) {
	}

	@Override
	public void setAPWebViewListener(APWebViewListener mAPWebViewListener) {
		this.mAPWebViewListener = mAPWebViewListener;
	}

	@Override
	public void setDownloadListener(APDownloadListener listener) {
		// Wraps the container listener so SDK download events reach it.
		MYWebDownloadListener webDownloadListener = new MYWebDownloadListener(listener);
		mWebView.setDownloadListener(webDownloadListener);
	}

	@Override
	public void setHorizontalScrollbarOverlay(boolean overlay) {
		mWebView.setHorizontalScrollBarEnabled(overlay);
	}

	@Override
	public void setHorizontalScrollBarEnabled(boolean enabled) {
		mWebView.setHorizontalScrollBarEnabled(enabled);
	}

	@Override
	public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {

	}

	@Override
	public void setInitialScale(int scaleInPercent) {
		mWebView.setInitialScale(scaleInPercent);
	}

	@Override
	public void setNetworkAvailable(boolean networkUp) {
		mWebView.setNetworkAvailable(networkUp);
	}

	@Override
	public void setOnScrollChangedCallback(H5ScrollChangedCallback scrollChangedCallback) {
		// Replacing the callback changes WebViewEx's routing at once. Passing null sends scrolls
		// back to the base onScrollChanged.
		mScrollChangedCallback = scrollChangedCallback;
	}

	public void setPage(H5Page h5Page) {
		mNebulaXPage = h5Page;
		// The page id is reset to zero on every bind. A null page clears mNebulaXPage but leaves
		// the app id set earlier on the view.
		mWebView.setXRiverPageId(0L);

		if (mNebulaXPage != null) {
			String appId = h5Page.getPageData().getAppId();
			MYWebCoreUtils.setAppId(mWebView, appId);
			H5Log.d(M.b(115093), M.b(115092) + appId);
		}

		// Manager bind status and client page are updated even when the page is null.
		WebViewManager.getInstance().setWebViewBindStatus(mWebView);

		if(mWebViewClient != null){
			mWebViewClient.setPage(mNebulaXPage);
		}
	}

	@Override
	public void setScale(float scale) {

	}

	public void setScrollable(boolean scrollable) {
		mScrollable = scrollable;
	}

	@Override
	public void setVerticalScrollBarEnabled(boolean enabled) {
		mWebView.setVerticalScrollBarEnabled(enabled);
	}

	@Override
	public void setVerticalScrollbarOverlay(boolean overlay) {

	}

	@Override
	public void setWebChromeClient(APWebChromeClient client) {
		// The client wraps an adapter over this instance and replaces any earlier chrome client.
		mWebChromeClient = new MYWebChromeClient(new APWebViewAdapter(this), client);
		mWebView.setWebChromeClient(mWebChromeClient);
	}

	@Override
	public void setWebViewClient(APWebViewClient client) {
		// The client receives whichever page is bound now. A page bound later reaches it through
		// setPage.
		mWebViewClient = new MYWebViewClient(new APWebViewAdapter(this), client, mNebulaXPage);
		mWebView.setWebViewClient(mWebViewClient);
		// The input listener applies only when the stored context is an Activity, not a wrapper.
		if(mContext instanceof Activity) {
			setInputListener();
		}
	}


	@Override
	public void setWebContentsDebuggingEnabled(boolean enabled) {
		WebView.setWebContentsDebuggingEnabled(enabled);
	}

	@Override
	public void stopLoading() {
		mWebView.stopLoading();
	}

	@Override
	public boolean zoomIn() {
		return mWebView.zoomIn();
	}

	@Override
	public boolean zoomOut() {
		return mWebView.zoomOut();
	}

	private void setInputListener(){
		// Unwraps one level of MutableContextWrapper so the log shows the real base context.
		// Nothing is registered here.
		Context baseContext = mContext;
		if(baseContext instanceof MutableContextWrapper){
			baseContext = ((MutableContextWrapper) baseContext).getBaseContext();
		}
		String msg = M.b(115076) + baseContext;
		H5Log.d(M.b(115077), msg);
	}

	public void sendJavaEvent(String data){
		// Passes the data straight to the SDK view's event channel.
		mWebView.sendJavaEvent(data);
	}
}
