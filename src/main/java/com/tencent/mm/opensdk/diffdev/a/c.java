package com.tencent.mm.opensdk.diffdev.a;

import android.os.AsyncTask;

import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import app.scanner.M;

import org.json.JSONObject;

/**
 * Polls the QR code login status until it is confirmed, fails or the task is cancelled.
 */
class c extends AsyncTask<Void, Void, c.a_2> {
    /**
     * Result of one poll: a is the mapped error code, b is the string read from the response only
     * for status 405, and c is the numeric status from the response, left 0 when no body was
     * parsed.
     */
    static class a_2 {
        public OAuthErrCode a;
        public String b;
        public int    c;
    }

    private String b;
    private OAuthListener c;
    private String a;
    private int d_3;

    @Override
    protected a_2 doInBackground(Void... voids) {
        Thread.currentThread().setName(M.b(102530));
        // Without a uuid no request is made; the result carries NormalErr with b null and c 0.
        if (this.a == null || this.a.length() == 0) {
            Log.e(M.b(102531), M.b(102548));
            a_2 authResult = new a_2();
            authResult.a = OAuthErrCode.WechatAuth_Err_NormalErr;
            return authResult;
        }

        Log.i(M.b(102531), M.b(102532) + this.isCancelled());
        while (!this.isCancelled()) {
            // The first request carries no status suffix; later ones append the last OK status,
            // which is stored in d_3 only after an OK result.
            String url = this.b + (this.d_3 == 0 ? M.b(102533) : M.b(102534) + this.d_3);
            long start = System.currentTimeMillis();
            byte[] data = com.tencent.mm.opensdk.channel.a.a.a(url, 60000);
            long end = System.currentTimeMillis();

            a_2 result = new a_2();
            String tag = M.b(102535);
            Log.d(tag, M.b(102536));
            // A missing or empty body counts as a network error and ends polling through the
            // non-OK branch below.
            if (data == null || data.length == 0) {
                Log.e(tag, M.b(102543));
                result.a = OAuthErrCode.WechatAuth_Err_NetworkErr;
            } else {
                String resp;
                try {
                    resp = new String(data, M.b(102537));
                } catch (Exception exception) {
                    resp = null;
                    Log.e(tag, String.format(M.b(102542), exception.getMessage()));
                    result.a = OAuthErrCode.WechatAuth_Err_NormalErr;
                }
                if (resp != null) {
                    try {
                        JSONObject json = new JSONObject(resp);
                        result.c = json.getInt(M.b(102538));
                        Log.d(tag, String.format(M.b(102539), result.c));
                        // 402, 403, 500 and unknown statuses end polling. 404, 405 and 408 map to
                        // OK and keep the status in c for the checks below. For 405 a missing
                        // string field throws and becomes NormalErr.
                        switch (result.c) {
                            case 402:
                                result.a = OAuthErrCode.WechatAuth_Err_Timeout;
                                break;
                            case 404:
                                result.a = OAuthErrCode.WechatAuth_Err_OK;
                                break;
                            case 403:
                                result.a = OAuthErrCode.WechatAuth_Err_Cancel;
                                break;
                            case 405:
                                result.a = OAuthErrCode.WechatAuth_Err_OK;
                                result.b = json.getString(M.b(102540));
                                break;
                            case 500:
                                result.a = OAuthErrCode.WechatAuth_Err_NormalErr;
                                break;
                            case 408:
                                result.a = OAuthErrCode.WechatAuth_Err_OK;
                                break;
                            default:
                                result.a = OAuthErrCode.WechatAuth_Err_NormalErr;
                                break;
                        }
                    } catch (Exception exception2) {
                        Log.e(tag, String.format(M.b(102541), exception2.getMessage()));
                        result.a = OAuthErrCode.WechatAuth_Err_NormalErr;
                    }
                }
            }

            Log.d(M.b(102531), String.format(M.b(102544), url, result.a.toString(), result.c, end - start));
            // Any non-OK result is returned at once. An OK status that matches none of the three d
            // values leads to another poll.
            if (result.a == OAuthErrCode.WechatAuth_Err_OK) {
                this.d_3 = result.c;
                if (result.c == d.UUID_SCANED.a()) {
                    // Called on the background thread, and again on every poll that reports this
                    // status.
                    this.c.onQrcodeScanned();
                } else if (result.c == d.UUID_KEEP_CONNECT.a()) {
                    // keep polling
                } else if (result.c == d.UUID_CONFIRM.a()) {
                    // A confirmation is returned as OK only with a non-empty b; otherwise it
                    // becomes NormalErr.
                    if (result.b != null && result.b.length() != 0) {
                        return result;
                    }

                    Log.e(M.b(102531), M.b(102545));
                    result.a = OAuthErrCode.WechatAuth_Err_NormalErr;
                    return result;
                }
            } else {
                Log.e(M.b(102531), String.format(M.b(102546), result.a.toString(), result.c));
                return result;
            }
        }

        // Reached only when the task is cancelled between polls.
        Log.i(M.b(102531), M.b(102547));
        a_2 authResult2 = new a_2();
        authResult2.a = OAuthErrCode.WechatAuth_Err_Auth_Stopped;
        return authResult2;
    }

    public c(String uuid, OAuthListener listener) {
        this.a = uuid;
        this.c = listener;
        this.b = String.format(M.b(102529), uuid);
    }

    @Override
    protected void onPostExecute(a_2 result) {
        // AsyncTask runs this on the main thread and skips it after cancel, so a cancelled task
        // never reports Auth_Stopped here.
        this.c.onAuthFinish(result.a, result.b);
    }
}
