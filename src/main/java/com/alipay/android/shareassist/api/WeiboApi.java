/*
 * Builds parameter sets for Weibo HTTP calls and passes them to AsyncWeiboRunner through request,
 * which first adds the access token. The public methods fill a WeiboParameters object and name a
 * URL and HTTP method. friends and share store the caller's token in the accessToken field before
 * requesting. atUsers uses whatever token is already stored, so one of those calls, or a direct
 * assignment, must come first. share picks exactly one of three post forms based on what the
 * content carries.
 */
package com.alipay.android.shareassist.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.shareassist.misc.AsyncWeiboRunner;
import com.alipay.android.shareassist.misc.Oauth2AccessToken;
import com.alipay.android.shareassist.misc.WeiboParameters;
import com.alipay.mobile.common.share.ShareContent;

import app.scanner.M;

public class WeiboApi {
    /**
     * Starts null; request dereferences it, so any request made before a token is stored throws
     * NullPointerException.
     */
    public Oauth2AccessToken accessToken = null;
    public static final String HTTPMETHOD_POST = null;
    public static final String HTTPMETHOD_GET = null;

    private static final String SERVER_URL_PRIX_STATUSES = null;

    private static final String SERVER_URL_PRIX_SEARCH = null;
    private static final String SERVER_URL_PRIX_FRIENDSHIPS = null;

    static {
        M.a(WeiboApi.class, 3225);
    }
    
    /**
     * Sends the caller's content and type, plus two fixed numeric parameters (0 and 2), under the
     * stored token.
     */
    public void atUsers(String content, int intType, RequestListener listener) {

        WeiboParameters params = new WeiboParameters();

        params.add(M.b(128130), content);

        params.add(M.b(128131), intType);

        params.add(M.b(128132),0);
        params.add(M.b(128133), 2);

        request(M.b(128134), params,
                M.b(128135), listener);
    }
	
    public void friends(long intId, int curPage, int intCount,
            Oauth2AccessToken accessToken, final RequestListener listener) {
        // Stored before request runs so the token added to the parameters is this caller's token.
        this.accessToken = accessToken;
        String strLog = M.b(128136)+curPage+M.b(128137)+intCount;
        Log.i(M.b(128138), strLog);
        
        WeiboParameters params = new WeiboParameters();

        params.add(M.b(128139), intId);
        params.add(M.b(128140), curPage);
        params.add(M.b(128141), intCount);
        
        request(M.b(128142),
                params, M.b(128143), listener);
    }

    protected void request( final String url, final WeiboParameters params,
            final String httpMethod, final RequestListener listener) {
        // Mutates the caller's params by adding the token last, so every request carries it.
        final String token = this.accessToken.getToken();
        params.add(M.b(128144), token);
        AsyncWeiboRunner.request(url, params, httpMethod, listener);
    }
    

    /**
     * Result callbacks handed unchanged to AsyncWeiboRunner; which thread calls them is decided
     * there.
     */
    public interface RequestListener {
        public void onComplete(String response);
        
        public void onException(Exception e);
    }
    
    /**
     * post message with picture
     */
    private void upload(String status, byte[] file, String longitude, String latitude,
                      RequestListener listener) {
        // Posts the raw image bytes as media data with the status. Latitude and longitude are
        // added only when non-empty, latitude first.
        WeiboParameters params = new WeiboParameters();
        params.add(M.b(128119), status);
        params.setMediaData(file);

        if (!TextUtils.isEmpty(latitude)) {
            params.add(M.b(128120), latitude);
        }

        if (!TextUtils.isEmpty(longitude)) {
            params.add(M.b(128121), longitude);
        }

        request(M.b(128122),
                params, M.b(128123), listener);
    }
    
    /**
     * post message
     */
    private void update(String status, String longitude, String latitude,
                      RequestListener listener) {
        // Text-only post; null or empty coordinates are left out, as in the other post forms.
        WeiboParameters params = new WeiboParameters();
        params.add(M.b(128114), status);

        if (!TextUtils.isEmpty(latitude)) {
            params.add(M.b(128115), latitude);
        }

        if (!TextUtils.isEmpty(longitude)) {
            params.add(M.b(128116), longitude);
        }

        request(M.b(128117),
              params, M.b(128118), listener);
    }
    
    
    /**
     * Posts the status with an image given by URL rather than by bytes.
     */
    private void uploadUrlText( String status, String imageUrl, String longitude, String latitude,
              RequestListener listener) {
        WeiboParameters params = new WeiboParameters();
        params.add(M.b(128124), status);
        params.add(M.b(128125), imageUrl);

        if (!TextUtils.isEmpty(latitude)) {
            params.add(M.b(128126), latitude);
        }

        if (!TextUtils.isEmpty(longitude)) {
            params.add(M.b(128127), longitude);
        }

        request(M.b(128128),
                 params, M.b(128129), listener);
    }

    public void share(Context context, ShareContent shareContent, Oauth2AccessToken token, final RequestListener listener) {
        // Does nothing, with no listener callback, when the content is null or the session is
        // invalid.
        if (null != shareContent && token.isSessionValid()) {
            this.accessToken = token;
            String text = shareContent.getContent();
            // The URL is appended with no separator, and only when it is non-blank and the text is
            // non-null. For example, "abc" and "u" give "abcu".
            if (shareContent.getUrl() != null && !TextUtils.isEmpty(shareContent.getUrl().trim()) && text != null) {
                text += shareContent.getUrl();
            }
            // An image URL wins over image bytes, and bytes win over plain text. With an image but
            // null text, the upload still runs with a null status.
            if (!TextUtils.isEmpty(shareContent.getImgUrl())) {
                uploadUrlText(text, shareContent.getImgUrl(), null, null, listener);
            } else if (null != shareContent.getImage()) {
                upload(text, shareContent.getImage(), null, null, listener);
            } else if (null != text) {
                update(text, null, null, listener);
            }
        }
    }
}
