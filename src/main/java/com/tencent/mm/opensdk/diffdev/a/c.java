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
class c extends AsyncTask<Void, Void, c.PollResult> {
    /**
     * Result of one poll: the auth code is read from the response only for status 405, and the
     * status is left 0 when no body was parsed.
     */
    static class PollResult {
        public OAuthErrCode errCode;
        public String authCode;
        public int    status;
    }

    private String pollUrl;
    private OAuthListener listener;
    private String uuid;
    private int lastStatus;

    @Override
    protected PollResult doInBackground(Void... voids) {
        Thread.currentThread().setName(M.b(102530));
        // Without a uuid no request is made; the result carries NormalErr with no auth code and
        // status 0.
        if (this.uuid == null || this.uuid.length() == 0) {
            Log.e(M.b(102531), M.b(102548));
            PollResult authResult = new PollResult();
            authResult.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
            return authResult;
        }

        Log.i(M.b(102531), M.b(102532) + this.isCancelled());
        while (!this.isCancelled()) {
            // The first request carries no status suffix; later ones append the last OK status,
            // which is stored in lastStatus only after an OK result.
            String url = this.pollUrl + (this.lastStatus == 0 ? M.b(102533) : M.b(102534) + this.lastStatus);
            long start = System.currentTimeMillis();
            byte[] data = com.tencent.mm.opensdk.channel.a.a.a(url, 60000);
            long end = System.currentTimeMillis();

            PollResult result = new PollResult();
            String tag = M.b(102535);
            Log.d(tag, M.b(102536));
            // A missing or empty body counts as a network error and ends polling through the
            // non-OK branch below.
            if (data == null || data.length == 0) {
                Log.e(tag, M.b(102543));
                result.errCode = OAuthErrCode.WechatAuth_Err_NetworkErr;
            } else {
                String resp;
                try {
                    resp = new String(data, M.b(102537));
                } catch (Exception exception) {
                    resp = null;
                    Log.e(tag, String.format(M.b(102542), exception.getMessage()));
                    result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
                }
                if (resp != null) {
                    try {
                        JSONObject json = new JSONObject(resp);
                        result.status = json.getInt(M.b(102538));
                        Log.d(tag, String.format(M.b(102539), result.status));
                        // 402, 403, 500 and unknown statuses end polling. 404, 405 and 408 map to
                        // OK and keep the status for the checks below. For 405 a missing
                        // string field throws and becomes NormalErr.
                        switch (result.status) {
                            case 402:
                                result.errCode = OAuthErrCode.WechatAuth_Err_Timeout;
                                break;
                            case 404:
                                result.errCode = OAuthErrCode.WechatAuth_Err_OK;
                                break;
                            case 403:
                                result.errCode = OAuthErrCode.WechatAuth_Err_Cancel;
                                break;
                            case 405:
                                result.errCode = OAuthErrCode.WechatAuth_Err_OK;
                                result.authCode = json.getString(M.b(102540));
                                break;
                            case 500:
                                result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
                                break;
                            case 408:
                                result.errCode = OAuthErrCode.WechatAuth_Err_OK;
                                break;
                            default:
                                result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
                                break;
                        }
                    } catch (Exception exception) {
                        Log.e(tag, String.format(M.b(102541), exception.getMessage()));
                        result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
                    }
                }
            }

            Log.d(M.b(102531), String.format(M.b(102544), url, result.errCode.toString(), result.status, end - start));
            // Any non-OK result is returned at once. An OK status that matches none of the three d
            // values leads to another poll.
            if (result.errCode == OAuthErrCode.WechatAuth_Err_OK) {
                this.lastStatus = result.status;
                if (result.status == d.UUID_SCANED.a()) {
                    // Called on the background thread, and again on every poll that reports this
                    // status.
                    this.listener.onQrcodeScanned();
                } else if (result.status == d.UUID_KEEP_CONNECT.a()) {
                    // keep polling
                } else if (result.status == d.UUID_CONFIRM.a()) {
                    // A confirmation is returned as OK only with a non-empty auth code; otherwise
                    // it becomes NormalErr.
                    if (result.authCode != null && result.authCode.length() != 0) {
                        return result;
                    }

                    Log.e(M.b(102531), M.b(102545));
                    result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
                    return result;
                }
            } else {
                Log.e(M.b(102531), String.format(M.b(102546), result.errCode.toString(), result.status));
                return result;
            }
        }

        // Reached only when the task is cancelled between polls.
        Log.i(M.b(102531), M.b(102547));
        PollResult stoppedResult = new PollResult();
        stoppedResult.errCode = OAuthErrCode.WechatAuth_Err_Auth_Stopped;
        return stoppedResult;
    }

    public c(String uuid, OAuthListener listener) {
        this.uuid = uuid;
        this.listener = listener;
        this.pollUrl = String.format(M.b(102529), uuid);
    }

    @Override
    protected void onPostExecute(PollResult result) {
        // AsyncTask runs this on the main thread and skips it after cancel, so a cancelled task
        // never reports Auth_Stopped here.
        this.listener.onAuthFinish(result.errCode, result.authCode);
    }
}
