/*
 * Wraps the shared RPC task helper so callers get either a typed result or a numeric error.
 * execute receives the raw JSON envelope and treats it as success only when the header's error
 * code equals the expected success code. It then rebinds the body to the caller's class with
 * fastjson, and every other outcome goes to onFailure.
 */
package com.mobile.mbank.launcher.rpc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;

import app.scanner.StringTable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RpcHelper {

    /**
     * Removes every substring the pattern matches and parses what is left. Returns -1 for empty or
     * null input, or when the stripped text equals the replacement string itself. A remainder that
     * is not a valid int, for example one above Integer.MAX_VALUE, throws NumberFormatException.
     */
    public static int getNum(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        String regEx = StringTable.get(51185);
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(text);
        if (matcher.replaceAll(StringTable.get(51186)).equals(StringTable.get(51186))) {
            return -1;
        }
        return Integer.valueOf(matcher.replaceAll(StringTable.get(51186)));
    }

    public static <T> void execute(BaseRequest request, final Class<T> clazz, final IResponseCallback<T> callback) {
        RpcTaskHelper.getInstance().performTask(request, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onResponse(BaseResponseBean<JSONObject> response) {
                if (response.header != null) {
                    String resultCode = response.header.errorCode;
                    if (StringTable.get(52011).equals(resultCode)) {
                        JSONObject jsonObject = response.body;
                        if (jsonObject != null) {
                            // The body is turned into text and parsed again so that fastjson binds
                            // it to clazz. A success code with a null body is reported as failure
                            // 10086.
                            callback.onResponse(JSON.parseObject(jsonObject.toString(), clazz));
                        } else {
                            callback.onFailure(10086, StringTable.get(52012));
                        }
                        return;
                    }
                }
                // A missing header gives a null code and message. getNum then turns the null code
                // into -1 for the status.
                String errorCode = response.header != null ? response.header.errorCode : null;
                String errorMsg = response.header != null ? response.header.errorMsg : null;
                callback.onFailure(getNum(errorCode), StringTable.get(52013) + errorCode + StringTable.get(52014) + errorMsg);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        });
    }
}
