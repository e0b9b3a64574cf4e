/*
 * Holds a token, its expiry value and an optional extra string. fromJson builds one from a JSON
 * object whose expiry is stored as a string.
 */
package cn.com.dorrario;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenInfo {

    public final String token;
    /**
     * CheckUtil.isInvalidToken treats an expiry of -1 or 0 as invalid.
     */
    public long expireTime;
    public String extra;

    public TokenInfo(String token, long expireTime) {
        this.token = token;
        this.expireTime = expireTime;
    }



    public TokenInfo(String token, long expireTime, String extra) {
        this.token = token;
        this.expireTime = expireTime;
        this.extra = extra;
    }

    public String getToken() {
        return token;
    }

    public String getExtra() {
        return extra;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * A missing token or expiry key raises JSONException, which is logged and returns null. An
     * empty extra is treated as absent. A non-numeric expiry throws NumberFormatException, which
     * this catch does not handle.
     */
    public static TokenInfo fromJson(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString(StringTable.decoder.b(58419));
            String expireTime = jsonObject.getString(StringTable.decoder.b(58420));
            if (jsonObject.has(StringTable.decoder.b(58418))) {
                String extra = jsonObject.getString(StringTable.decoder.b(58418));
                if (extra.isEmpty()) {
                    return new TokenInfo(token, Long.parseLong(expireTime));
                }
                return new TokenInfo(token, Long.parseLong(expireTime), extra);
            }
            return new TokenInfo(token, Long.parseLong(expireTime));
        } catch (JSONException e) {
            AppLog.error(StringTable.decoder.b(58421));
            return null;
        }
    }
}
