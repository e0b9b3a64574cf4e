package com.alipay.android.shareassist.misc;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.Serializable;

/** Weibo OAuth 2 access token: token, user, refresh token and expiry (ms since the epoch). */
public class Oauth2AccessToken implements Serializable {
    private String token = "";
    private String userId = "";
    private String refreshToken = "";
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    /** Reads the token from the JSON the access-token request returns. */
    public Oauth2AccessToken(String json) {
        try {
            JSONObject o = new JSONObject(json);
            setToken(o.optString("access_token"));
            setUserId(o.optString("uid"));
            setRefreshToken(o.optString("refresh_token"));
            setExpiresIn(o.optString("expires_in"));
        } catch (Exception ignored) {
        }
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
    }

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public long getExpiresTime() { return expiresTime; }
    public void setExpiresTime(long expiresTime) { this.expiresTime = expiresTime; }

    /** Seconds from now. */
    public void setExpiresIn(String expiresIn) {
        if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
            setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
        }
    }
}
