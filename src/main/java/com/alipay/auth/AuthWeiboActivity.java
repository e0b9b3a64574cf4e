/*
 * Runs a Weibo authorisation and reports the outcome to an AuthWeiboListener taken from the
 * framework's ShareService. A fresh start tries SsoHandler first. If SSO fails, or the activity is
 * recreated from saved state, it loads a login page in a WebView whose client catches the redirect
 * URL, parses its query and fragment, and routes to onComplete, onCancel or onError. onComplete
 * either builds a token straight from the returned values or exchanges a value for one through
 * AsyncWeiboRunner. Success and failure paths finish the activity first and then call
 * notifySuccess or notifyFail, which do nothing when no listener was found.
 */
package com.alipay.auth;

import android.annotation.SuppressLint;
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
import com.alipay.mobile.common.share.AuthWeiboListener;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.share.ui.R;

import app.scanner.StringTable;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class AuthWeiboActivity extends BaseActivity implements WeiboAuthListener {
    private ProgressDialog progressDialog;
    private WebView        webView;

    /**
     * Stays null when ShareService cannot be obtained; the notify helpers check for that, so the
     * outcome is then silently dropped.
     */
    private AuthWeiboListener listener = null;

    /**
     * Created only on a fresh start, so onActivityResult forwards results only in that case; a
     * recreated activity ignores them.
     */
    SsoHandler ssoHandler = null;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ap_layout_weibo_auth);

        webView = (WebView) findViewById(R.id.auth_web_page);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        //security loophole : save password
        webView.getSettings().setSavePassword(false);
        webView.setWebViewClient(new AuthWebViewClient());
        // Looks up a public one-String method by a table name and calls it with three table
        // strings in turn. Any exception, including the method not existing, is swallowed so setup
        // continues.
        try {
            Method method = webView.getClass().getMethod(
                    StringTable.get(126938), new Class[] {String.class});
            if (method != null) {
                method.invoke(webView, StringTable.get(126939));
                method.invoke(webView, StringTable.get(126940));
                method.invoke(webView, StringTable.get(126941));
            }
        } catch (Exception e) {
            // nothing to do
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(StringTable.get(126942));
        progressDialog.setCanceledOnTouchOutside(false);
        // Backing out of the dialog abandons the whole flow: loading stops, the WebView is
        // destroyed and the listener is told it failed. Touching outside cannot trigger this
        // because of the line above.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                try {
                    progressDialog.dismiss();
                    if (webView != null) {
                        webView.stopLoading();
                        webView.destroy();
                    }
                } catch (Exception e) {
                }
                finish();
                notifyFail();
            }

        });

        // 获取app注册的授权回调实现
        ShareService shareService = (ShareService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(ShareService.class.getName());
        if (shareService != null) {
            this.listener = shareService.getAuthWeiboListener();
        }

        // A null bundle means a first launch, so SSO is attempted. A recreated activity goes
        // straight to the web login page instead of restarting SSO.
        if (savedInstanceState == null) {
            ssoHandler = new SsoHandler(this, StringTable.get(126943),
                    StringTable.get(126944), this);
            ssoHandler.authorize();
        } else {
            loadAuthPage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
        finish();
        notifyFail();
    }

    @Override
    public void onComplete(Bundle values) {
        // Ensure any cookies set by the dialog are saved
        CookieSyncManager.getInstance().sync();
        // A null bundle returns without finishing or notifying, so the activity stays open.
        if (values == null) {
            return;
        }

        String code = values.getString(StringTable.get(126931));
        // A non-empty value under the first key is exchanged for a token by requestAccessToken,
        // whose second argument is a fixed table string; the outcome is then reported only from
        // that request's listener.
        if (!TextUtils.isEmpty(code)) {
            requestAccessToken(code, StringTable.get(126932));
            return;
        }

        // Otherwise the token fields are read directly from the bundle. Missing keys become null,
        // and isSessionValid alone decides between success and failure.
        Oauth2AccessToken token = new Oauth2AccessToken();
        String accessToken = values.getString(StringTable.get(126933));
        token.setToken(accessToken);
        token.setExpiresIn(values.getString(StringTable.get(126934)));
        token.setRefreshToken(values.getString(StringTable.get(126935)));
        String uid = values.getString(StringTable.get(126936));
        token.setUserId(uid);

        Intent intent = new Intent();
        intent.putExtra(StringTable.get(126937), token);

        if (token.isSessionValid()) {
            finish();
            notifySuccess(uid, accessToken);
        } else {
            finish();
            notifyFail();
        }
    }

    @Override
    public void onError(int errorCode, String description) {
        finish();
        notifyFail();
    }

    /**
     * A key present in both the query and the fragment ends up with the fragment's value, because
     * putAll runs second. A malformed URL yields an empty bundle, which handleRedirectUrl passes
     * to onComplete as if there were no error.
     */
    private static Bundle parseUrl(String url) {
        try {
            URL u = new URL(url);
            Bundle b = parseQuery(u.getQuery());
            b.putAll(parseQuery(u.getRef()));
            return b;
        } catch (MalformedURLException e) {
            return new Bundle();
        }
    }

    /**
     * Splits on the table delimiter, then splits each piece on the sign; both are regex splits. A
     * piece with no sign maps its decoded name to an empty string, and text after a second sign is
     * dropped. A repeated name keeps its last value, and a null query gives an empty bundle.
     */
    private static Bundle parseQuery(String query) {
        Bundle b = new Bundle();
        final String DELIMITER = StringTable.get(126929);
        final String SIGN = StringTable.get(126930);
        if (query != null) {
            String array[] = query.split(DELIMITER);
            for (String parameter : array) {
                String v[] = parameter.split(SIGN);
                b.putString(URLDecoder.decode(v[0]), v.length > 1 ? URLDecoder.decode(v[1]) : "");
            }
        }
        return b;
    }

    private final class AuthWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs with this prefix are handed to an external activity instead of being loaded
            String prefix = StringTable.get(101086);
            if (url.startsWith(prefix)) {
                Intent intent = new Intent(StringTable.get(101087));
                // String.replace swaps every occurrence of the prefix, not only the leading one,
                // before the URL is sent as an extra with a fixed MIME type.
                url = url.replace(prefix, StringTable.get(101088));
                intent.putExtra(StringTable.get(101089), url);
                String type = StringTable.get(101090);
                intent.setType(type);
                startActivity(intent);

                // Returning true stops the WebView from loading the intercepted URL itself.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // A load error ends the flow through the same finish-and-fail path as an error
            // reported in the redirect.
            onError(errorCode, description);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            String redirectUri = StringTable.get(101083);
            // The redirect URL is consumed here and never displayed. Loading stops, and the early
            // return skips showing the progress dialog.
            if (url.startsWith(redirectUri)) {
                handleRedirectUrl(url);
                view.stopLoading();
                return;
            }
            super.onPageStarted(view, url, favicon);
            // The dialog is not shown on an activity that is already finishing; a warning is
            // logged instead.
            if (!isFinishing()) {
                progressDialog.show();
            } else {
                LoggerFactory.getTraceLogger().warn(StringTable.get(101084),
                        StringTable.get(101085));
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The WebView is set visible once a page has finished loading.
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler,
                                       SslError ssl) {
            // A certificate error of any kind stops the load; nothing here reports the outcome to
            // the listener.
            sslerrorhandler.cancel();
        }
    }

    private void loadAuthPage() {
        String serverUrl = StringTable.get(126913);
        String client = StringTable.get(126914);
        String loginPageURL = serverUrl;
        // Only the client value is URL-encoded; the base and the suffix are appended exactly as
        // stored.
        loginPageURL += URLEncoder.encode(client);
        loginPageURL += StringTable.get(126915);
        webView.loadUrl(loginPageURL);
    }

    private void notifySuccess(String userId, String token) {
        // A null listener, left when ShareService was unavailable, makes this a no-op.
        if (listener != null) {
            listener.onSuccess(userId, token);
        }
    }

    private void notifyFail() {
        if (listener != null) {
            listener.onFail();
        }
    }

    private void handleRedirectUrl(String url) {
        // Checks run in order. With neither error nor error code present, the result is a
        // completion. An error equal to the table value leads to onCancel. Anything else goes to
        // onError: with code 0 when only the error text exists, or with a null description when
        // only a code exists.
        Bundle values = parseUrl(url);
        String error = values.getString(StringTable.get(126916));
        String error_code = values.getString(StringTable.get(126917));
        if (error == null && error_code == null) {
            onComplete(values);
        } else if (StringTable.get(126918).equals(error)) {
            onCancel();
        } else {
            if (error_code == null) {
                onError(0, error);
            } else {
                onError(Integer.parseInt(error_code), error);
            }
        }
    }

    private void requestAccessToken(String verifier, String uid) {
        // Five form pairs are sent. The second carries the uid argument and the fourth the
        // verifier; the other three are fixed table pairs.
        WeiboParameters params = new WeiboParameters();
        params.add(StringTable.get(126919), StringTable.get(126920));
        params.add(StringTable.get(126921), uid);
        params.add(StringTable.get(126922), StringTable.get(126923));
        params.add(StringTable.get(126924), verifier);
        params.add(StringTable.get(126925), StringTable.get(126926));
        WeiboApi.RequestListener requestListener = new WeiboApi.RequestListener() {

                                                      @Override
                                                      public void onComplete(String result) {

                                                          // The token is parsed from the response string. An
                                                          // invalid session is logged, finishes the activity and
                                                          // reports failure.
                                                          Oauth2AccessToken token = new Oauth2AccessToken(
                                                                  result);

                                                          if (token.isSessionValid()) {
                                                              String accessToken = token.getToken();
                                                              String uid = token.getUserId();

                                                              if (token.isSessionValid()) {
                                                                  finish();
                                                                  notifySuccess(uid, accessToken);
                                                              } else {
                                                                  finish();
                                                                  notifyFail();
                                                              }
                                                          } else {
                                                              LoggerFactory.getTraceLogger().warn(StringTable.get(96354),
                                                                      StringTable.get(96355));
                                                              finish();
                                                              notifyFail();
                                                          }

                                                      }

                                                      @Override
                                                      public void onException(Exception e) {
                                                          // A failed request ends the flow the same way as an
                                                          // invalid token: the activity finishes and the
                                                          // listener gets onFail.
                                                          finish();
                                                          notifyFail();
                                                      }

                                                  };

        // The table supplies both the endpoint and the request method. This method reports nothing
        // itself; all outcomes come from requestListener.
        AsyncWeiboRunner.request(StringTable.get(126927), params, StringTable.get(126928), requestListener);
    }

    /**
     * After SSO fails, this is the way a fresh start reaches the web login page.
     */
    @Override
    public void onSsoAuthFail() {
        // 不支持登陆，登陆加载页面
        loadAuthPage();
    }
}
