/*
 * Obtains an OAuth2 access token, first through SsoHandler and otherwise through an authorization
 * page in a WebView. The page flow runs when SSO reports failure or the activity is recreated from
 * saved state. The WebView client watches for navigation to REDIRECT_URL. It parses that URL's
 * query and fragment and routes the outcome to onComplete, onError or onCancel. An authorization
 * code is exchanged for a token in fetchTokenAsync, while token fields returned directly are
 * turned into a token in place. Most outcomes set an activity result, with RESULT_OK only for a
 * valid session and the token attached as an extra, and then finish.
 */
package com.alipay.android.shareassist.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.android.shareassist.api.WeiboApi;
import com.alipay.android.shareassist.misc.AsyncWeiboRunner;
import com.alipay.android.shareassist.misc.Oauth2AccessToken;
import com.alipay.android.shareassist.misc.SsoHandler;
import com.alipay.android.shareassist.misc.WeiboAuthListener;
import com.alipay.android.shareassist.misc.WeiboParameters;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.share.ui.R;

import app.scanner.StringTable;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class WeiboAuthActivity extends BaseActivity implements WeiboAuthListener {

    private static final String TAG = null;

    private static final String OAUTH2_ACCESS_TOKEN_URL = null;
    public static final String URL_OAUTH2_ACCESS_AUTHORIZE = null;
    /**
     * These static values must be set before the activity starts. startAuth, SsoHandler, the
     * redirect check and the token exchange all read them.
     */
    public static String APP_ID;
    public static String REDIRECT_URL;
    public static String APP_SECRET;

    private WebView mWebView;
    private ProgressDialog mSpinner;
    /**
     * Created only on a fresh start; it stays null when the activity is recreated from saved
     * state.
     */
    SsoHandler mSsoHandler;

    static {
        StringTable.init(WeiboAuthActivity.class, 253);
    }

    /**
     * Splits the string into parameters and each parameter into name and value, URL-decoding both
     * into a Bundle. A parameter without a value maps to "". A later duplicate name overwrites an
     * earlier one, and a null input gives an empty Bundle.
     */
    public static Bundle decodeUrl(String s) {
        Bundle params = new Bundle();
        if (s != null) {
            String array[] = s.split(StringTable.get(100637));
            for (String parameter : array) {
                String v[] = parameter.split(StringTable.get(100638));
                params.putString(URLDecoder.decode(v[0]), v.length > 1 ? URLDecoder.decode(v[1]) : "");
            }
        }
        return params;
    }

    private void startAuth() {
        // The redirect URL is URL-encoded because it travels as a query value; APP_ID is appended
        // as is.
        String authUrl = StringTable.get(100642)
                + URLEncoder.encode(REDIRECT_URL)
                + StringTable.get(100643)
                + APP_ID;
        mWebView.loadUrl(authUrl);
    }

    private void handleRedirectUrl(WebView view, String url) {
        // The result may arrive in the query or the fragment, so both are merged before the error
        // fields are checked.
        Bundle values = parseUrl(url);

        String error = values.getString(StringTable.get(100639));
        String error_code = values.getString(StringTable.get(100640));

        // One specific error value counts as a user cancel. Any other error goes to onError, with
        // code 0 when no numeric code came along. A non-numeric error code makes Integer.parseInt
        // throw NumberFormatException.
        if (error != null || error_code != null) {
            if (StringTable.get(100641).equals(error)) {
                onCancel();
            } else {
                if (error_code == null) {
                    onError(0, error);
                } else {
                    onError(Integer.parseInt(error_code), error);
                }
            }
        } else {
            onComplete(values);
        }
    }

    /**
     * Fragment parameters are added after query parameters, so a name present in both keeps its
     * fragment value. A malformed URL yields an empty Bundle, which handleRedirectUrl then passes
     * to onComplete as if no error occurred.
     */
    public static Bundle parseUrl(String urlString) {
        try {
            URL url = new URL(urlString);
            Bundle bundle = decodeUrl(url.getQuery());
            bundle.putAll(decodeUrl(url.getRef()));
            return bundle;
        } catch (MalformedURLException me) {
            return new Bundle();
        }
    }

    /**
     * Drives the authorization page. It diverts one URL prefix to another activity, detects the
     * redirect, and shows or hides the progress dialog.
     */
    private class WeiboWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs with this prefix are never loaded. The prefix is replaced, the rest is placed
            // as an extra on a new intent, and returning true keeps the WebView from navigating.
            if (url.startsWith(StringTable.get(119821))) {
                Intent i = new Intent(StringTable.get(119822));
                String shareContent = url.replace(StringTable.get(119821), StringTable.get(119823));
                i.putExtra(StringTable.get(119824), shareContent);
                i.setType(StringTable.get(119825));
                startActivity(i);

                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Reaching the redirect URL ends the flow. The result is parsed from the URL itself,
            // and loading is stopped so the redirect target is not rendered.
            if (url.startsWith(REDIRECT_URL)) {
                handleRedirectUrl(view, url);
                view.stopLoading();
            } else {
                super.onPageStarted(view, url, favicon);
                // The spinner is shown only while the activity is not finishing; otherwise a
                // warning is logged instead.
                if (!isFinishing()) {
                    mSpinner.show();
                } else {
                    LoggerFactory.getTraceLogger().warn(StringTable.get(119819), StringTable.get(119820));
                }
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if ((mSpinner != null) && mSpinner.isShowing()) {
                mSpinner.dismiss();
            }

            // Made visible on every finished page, after the spinner is dismissed.
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Any page load error ends authorization through onError, which cancels the result.
            WeiboAuthActivity.this.onError(errorCode, description);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // SSL errors always cancel the request rather than proceeding.
            handler.cancel();
        }
    }

    @Override
    public void onComplete(Bundle values) {
        // ensure any cookies set by the web page are saved
        CookieSyncManager.getInstance().sync();
        // A null Bundle returns without setting a result or finishing, so the activity stays open.
        if (values==null){
            return;
        }

        String code = values.getString(StringTable.get(100652));
        // An authorization code takes priority. It is exchanged asynchronously and this method
        // returns without finishing, leaving fetchTokenAsync to set the result.
        if (!TextUtils.isEmpty(code)) {
            fetchTokenAsync(code, APP_SECRET);
            return;
        }

        // Without a code, the Bundle is expected to hold the token fields directly; any missing
        // field stays null on the token.
        Oauth2AccessToken token = new Oauth2AccessToken();

        String token_str = values.getString(StringTable.get(100653));
        String expires_in = values.getString(StringTable.get(100654));
        String refresh_token = values.getString(StringTable.get(100655));
        String uid = values.getString(StringTable.get(100656));

        token.setToken(token_str);
        token.setExpiresIn(expires_in);
        token.setRefreshToken(refresh_token);
        token.setUserId(uid);

        Intent intent = new Intent();
        intent.putExtra(StringTable.get(100657), token);

        // The token is attached in both cases; only the session check decides between OK and
        // CANCELED.
        setResult(token.isSessionValid() ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Collects the app id, the given secret, a fixed constant, the code and the redirect URL as
     * request parameters. It sends them through AsyncWeiboRunner.request, whose listener builds a
     * token from the raw response.
     */
    public void fetchTokenAsync(String code, String secret) {
        WeiboParameters requestParams = new WeiboParameters();
        requestParams.add(StringTable.get(100644), APP_ID);
        requestParams.add(StringTable.get(100645), secret);
        requestParams.add(StringTable.get(100646), StringTable.get(100647));
        requestParams.add(StringTable.get(100648), code);
        requestParams.add(StringTable.get(100649), REDIRECT_URL);
        WeiboApi.RequestListener requestListener = new WeiboApi.RequestListener() {

            @Override
            public void onComplete(String response) {
                LoggerFactory.getTraceLogger().warn(StringTable.get(115330), StringTable.get(115329));
                Oauth2AccessToken accessToken = new Oauth2AccessToken(response);

                // A response without a valid session is only logged. No result is set and the
                // activity does not finish in that case.
                if (accessToken.isSessionValid()) {

                    LoggerFactory.getTraceLogger().info(StringTable.get(115330), StringTable.get(115331));

                    //将Oauth2AccessToken信息通过intent传回调用Activity进行保存
                    Intent intent = new Intent();
                    intent.putExtra(StringTable.get(115332), accessToken);
                    setResult(accessToken.isSessionValid() ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
                    finish();
                } else {
                    LoggerFactory.getTraceLogger().warn(StringTable.get(115330), StringTable.get(115333));
                }
            }

            @Override
            public void onException(Exception e) {
                // Any exchange failure returns RESULT_CANCELED with no data.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        };
        AsyncWeiboRunner.request(StringTable.get(100650), requestParams, StringTable.get(100651), requestListener);
    }

    @Override
    public void onError(int errorCode, String description) {
        // The error code and description are not passed on; the caller sees only RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ap_layout_weibo_auth);

        mWebView = (WebView) findViewById(R.id.auth_web_page);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // JavaScript is enabled for the page, while password saving and file access are turned
        // off.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.setWebViewClient(new WeiboWebViewClient());

        try {
            // A single-String method found by name through reflection is invoked with three fixed
            // arguments. If lookup or invocation throws, the exception is swallowed and setup
            // continues.
            Method method = mWebView.getClass().getMethod(StringTable.get(100658), new Class[]{String.class});
            if (method != null) {
                method.invoke(mWebView, StringTable.get(100659));
                method.invoke(mWebView, StringTable.get(100660));
                method.invoke(mWebView, StringTable.get(100661));
            }
        } catch (Exception e) {
        }

        fixSearchBoxIssue(mWebView);

        mSpinner = new ProgressDialog(this);

        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage(StringTable.get(100662));
        //过滤等待对话框对黑屏点击的响应
        mSpinner.setCanceledOnTouchOutside(false);
        // Cancelling the dialog also stops and destroys the WebView; any exception during that
        // teardown is ignored.
        mSpinner.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    mSpinner.dismiss();
                    if (mWebView != null) {
                        mWebView.stopLoading();
                        mWebView.destroy();
                    }
                } catch (Exception e) {

                }
            }
        });
        // On a fresh start SSO is tried first, and the WebView flow runs only if onSsoAuthFail is
        // called. When recreated from saved state, SSO is skipped and the page loads directly.
        if (savedInstanceState == null) {

            mSsoHandler = new SsoHandler(WeiboAuthActivity.this, APP_ID, REDIRECT_URL, this);
            mSsoHandler.authorize();
            return;
        }
        startAuth();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After recreation mSsoHandler is null, so results received here are ignored.
        if (null != mSsoHandler) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the activity.
        if (mSpinner != null && mSpinner.isShowing()) {
            mSpinner.dismiss();
        }
    }

    @TargetApi(11)
    private void fixSearchBoxIssue(WebView webView) {
    }

    @Override
    public void onSsoAuthFail() {
        // SSO failure falls back to the WebView authorization page.
        startAuth();
    }
}
