/*
 * Runs the edit screen for sharing a ShareContent through WeiboApi. onCreate takes the content
 * from saved state or from the launching intent, loads a stored access token from shared
 * preferences, and fills a WeiboEditView whose share and at-friend clicks call back into this
 * activity. onResume starts WeiboAuthActivity whenever the token is not session-valid.
 * onActivityResult either stores a valid returned token or finishes with an auth failure callback.
 * onShare sends the share and finishes at once, while the result arrives later through the request
 * listener. The isCancel flag decides whether onDestroy reports CallBackUtils.onException(4,
 * 1003).
 */
package com.alipay.android.shareassist.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alipay.android.shareassist.api.WeiboApi;
import com.alipay.android.shareassist.misc.Oauth2AccessToken;
import com.alipay.android.shareassist.utils.CallBackUtils;
import com.alipay.android.shareassist.utils.ShareIsNeedToast;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.share.ui.R;

import app.scanner.StringTable;

import java.io.ByteArrayOutputStream;

public class WeiboEditActivity extends BaseActivity implements WeiboEditView.OnShareListener {

    private static final String WEIBO_AUTH_SETTING = null;
    /**
     * Created in onCreate. onShare uses it as the window token for hiding the keyboard, and
     * onActivityResult inserts picked friend names into it.
     */
    WeiboEditView       mContentView;
    private ShareContent        mShareContent;
    /**
     * Reset to true on every onCreate and cleared only by a started share or a failed auth. Any
     * other way out of the screen (back press, rotation teardown) leaves it true, so onDestroy
     * reports the cancel callback.
     */
    private boolean             isCancel         = true;
    private static String       TAG;
    @SuppressWarnings("deprecation")
    private Oauth2AccessToken   mWeiboToken      = new Oauth2AccessToken();

    /**
     * Both request codes are assigned from the string table in the static block below;
     * onActivityResult matches incoming request codes against them.
     */
    private static int          REQUEST_CODE_AUTH;
    private static int          REQUEST_CODE_AT_FRIND;

    // 静态字段由字符串表初始化
    static {
        StringTable.init(WeiboEditActivity.class, 2601);
    }

    /** 隐藏系统软键盘 */
    private void hideSystemKeyBoard(Context context, View token) {
        // The service name comes from a table key, so the cast holds only if that key names the
        // input method service.
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(StringTable.get(112785));
        inputMethodManager.hideSoftInputFromWindow(token.getWindowToken(), 0);
    }

    /**
     * Sizes the bitmap from the drawable's intrinsic size and picks ARGB_8888 for non-opaque
     * drawables so alpha survives, else RGB_565. For example, an opaque 100x50 image takes 10,000
     * bytes instead of 20,000. A drawable with no intrinsic size reports -1, which createBitmap
     * rejects; onCreate catches such exceptions.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);

        // A drawable only paints inside its bounds, so without this call it would draw into an
        // empty rectangle and leave the bitmap blank.
        drawable.setBounds(0, 0, width, height);

        drawable.draw(canvas);

        return bitmap;
    }

    /** 图片地址以指定前缀开头时清除图片地址 */
    private ShareContent filterHttps(ShareContent mShareContent) {
        // Mutates the passed object in place and returns it; a null object or an empty image URL
        // passes through unchanged. Clearing the URL leaves any local image bytes for the share.
        if (mShareContent != null && !TextUtils.isEmpty(mShareContent.getImgUrl())
                && mShareContent.getImgUrl().startsWith(StringTable.get(112784))) {
            mShareContent.setImgUrl(null);
        }
        return mShareContent;
    }

    /** 判断网络 */
    private boolean isNetworkConnected(){
        // A missing service and a missing or unavailable active network both show the same toast,
        // so onShare only has to return on false.
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(StringTable.get(112786));
        if (cm == null) {
            toast(getResources().getString(R.string.net_not_connected), Toast.LENGTH_SHORT);
            return false;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isAvailable()) {
            return true;
        }

        toast(getResources().getString(R.string.net_not_connected), Toast.LENGTH_SHORT);
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // onActivityResult runs before onResume when this screen comes back, so the token handled
        // here is what onResume checks next.
        if (REQUEST_CODE_AUTH == requestCode) {

            // Without result data or without the token extra, the token loaded in onCreate is kept
            // and checked again below.
            if (data != null) {
                Oauth2AccessToken received = (Oauth2AccessToken) data.getSerializableExtra(StringTable
                        .get(112787));
                if (received != null) {
                    this.mWeiboToken = received;
                }
            }

            // Only a session-valid token is persisted, under the same table keys that onCreate
            // reads back on the next launch. Each field is committed in its own edit.
            if (mWeiboToken != null && mWeiboToken.isSessionValid()) {

                LoggerFactory.getTraceLogger().info(TAG, StringTable.get(112788));
                SharedPreferences settings = getSharedPreferences(StringTable.get(112789),
                        Context.MODE_PRIVATE);
                if (settings != null) {
                    settings.edit().putString(StringTable.get(112790),
                            mWeiboToken.getToken()).commit();
                    settings.edit().putLong(StringTable.get(112791),
                            mWeiboToken.getExpiresTime()).commit();
                    settings.edit().putString(StringTable.get(112792),
                            mWeiboToken.getRefreshToken()).commit();
                    settings.edit().putString(StringTable.get(112793),
                            mWeiboToken.getUserId()).commit();
                }
            } else {
                // Auth failed: isCancel is cleared first so onDestroy does not add the 1003 cancel
                // report on top of this 1002 one.
                LoggerFactory.getTraceLogger().info(TAG, StringTable.get(112794));
                isCancel = false;
                if (ShareIsNeedToast.isNeedToast(mShareContent)) {
                    Toast.makeText(this, getResources().getString(R.string.share_auth_fail), Toast.LENGTH_SHORT).show();
                }
                this.finish();
                CallBackUtils.onException(4, 1002);

            }

        } else if (REQUEST_CODE_AT_FRIND == requestCode && resultCode == RESULT_OK) {

            // The picked name is wrapped in table-given text on both sides and spliced in at the
            // cursor by insertText.
            String name = data.getExtras().getString(StringTable.get(112795));
            mContentView.insertText(StringTable.get(112796) + name + StringTable.get(112797));
        }

    }

    /**
     * Passes the current token so the friend list can query with it; the picked name comes back
     * through onActivityResult under REQUEST_CODE_AT_FRIND.
     */
    public void onAtFrind() {

        Intent intent = new Intent(this, WeiboFrindListActivity.class);
        intent.putExtra(StringTable.get(112798), mWeiboToken);
        mMicroApplicationContext.startActivityForResult(mApp, intent, REQUEST_CODE_AT_FRIND);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        isCancel = true;

        final String KEY_CONTENT = StringTable.get(112799);

        // A recreated activity restores the content from the nested bundle written by
        // onSaveInstanceState; a fresh start reads it from the intent.
        if (savedInstanceState != null) {
            Bundle originalBundle = savedInstanceState
                    .getBundle(StringTable.get(112800));
            if (originalBundle != null) {
                mShareContent = (ShareContent) originalBundle
                        .getSerializable(KEY_CONTENT);
            }
        } else {
            mShareContent = (ShareContent)getIntent().getSerializableExtra(KEY_CONTENT);
        }

        // 获得之前授权
        SharedPreferences settings = getSharedPreferences(StringTable.get(112801), Context.MODE_PRIVATE);

        if (settings != null) {
            // Missing entries fall back to a table default and an expiry of 0. Whether that counts
            // as a session is left to isSessionValid in onResume, which starts auth if not.
            String token = settings.getString(StringTable.get(112802), StringTable.get(112803));
            mWeiboToken.setToken(token);
            long expiresTime = settings.getLong(StringTable.get(112804), 0);
            mWeiboToken.setExpiresTime(expiresTime);
            String refreshToken = settings.getString(StringTable.get(112805), StringTable.get(112803));
            mWeiboToken.setRefreshToken(refreshToken);
            String weiboUserId = settings.getString(StringTable.get(112806), StringTable.get(112803));
            mWeiboToken.setUserId(weiboUserId);
        }

        // The view exists even when no content was found, but the share listener is only
        // registered inside the null check below, so then its buttons do nothing here.
        setContentView(mContentView = new WeiboEditView(this));

        // 设置分享内容
        if (mShareContent != null) {
            //如果分享的是本地图片,转成byte数组.
            try {
                // A local image file is decoded and re-encoded as PNG bytes for the share; PNG is
                // lossless, so the quality argument of 100 has no effect. Any failure is logged
                // and the image bytes stay unset.
                if (!TextUtils.isEmpty(mShareContent.getLocalImageUrl())) {
                    Drawable drawable = BitmapDrawable.createFromPath(mShareContent.getLocalImageUrl());
                    Bitmap bitmap = drawableToBitmap(drawable);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    byte[] imgBuffer = out.toByteArray();
                    mShareContent.setImage(imgBuffer);
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
            // Both the image URL and the bytes are passed; WeiboEditView shows the URL image when
            // one is set and the bytes otherwise.
            mContentView.setShareData(mShareContent.getContent(), mShareContent.getUrl(), mShareContent.getImgUrl(), mShareContent.getImage());
            mContentView.setOnShareListener(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(isCancel){
            CallBackUtils.onException(4, 1003);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and after every return to this screen, so an invalid token starts
        // auth each time until one is stored or auth fails.
        if (!mWeiboToken.isSessionValid()) {
            mMicroApplicationContext.startActivityForResult(mApp,
                    WeiboAuthActivity.class.getName(), REQUEST_CODE_AUTH);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringTable.get(112807), mShareContent);
        outState.putBundle(StringTable.get(112808), bundle);
    }

    /**
     * The keyboard is hidden before the network check, so it is closed even when the share is not
     * sent. Offline, the screen stays open and isCancel keeps its value.
     */
    public void onShare(String content) {

        hideSystemKeyBoard(this, mContentView);

        if (!isNetworkConnected()) {
            return;
        }
        
        mShareContent = filterHttps(mShareContent);
        
        mShareContent.setContent(content);
        // Cleared before finish so onDestroy does not report a cancel. The success or 1003
        // exception callback then comes only from the request listener.
        isCancel = false;

        WeiboApi weiboApi = new WeiboApi();
        weiboApi.share(this, mShareContent, mWeiboToken, new WeiboApi.RequestListener() {

            public void onComplete(String response) {
                if (ShareIsNeedToast.isNeedToast(mShareContent)) {
                    toast(getResources().getString(R.string.share_success), Toast.LENGTH_SHORT);
                }
                CallBackUtils.onSuccess(4);
            }

            public void onException(Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
                if (ShareIsNeedToast.isNeedToast(mShareContent)) {
                    toast(getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT);
                }
                CallBackUtils.onException(4, 1003);
            }
        });

        // Finishes right after starting the request; the listener's toasts and callbacks arrive
        // after this activity is already finishing.
        finish();
    }
}
