/*
 * Sends a built BaseRequest through RpcTaskHelper and turns the JSON reply into a typed result.
 * execute asks for a JSONObjectResponseBean, treats a header errorCode equal to one fixed constant
 * as success and converts the body to the caller's class with fastjson. Every other outcome
 * reaches the caller's onFailure, with getNum turning the error code string into the int code.
 */
package com.mobile.mbank.loginBundle.rpc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.JSONObjectResponseBean;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;

import app.scanner.M;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 封装 RpcTaskHelper 类的 Rpc发送方法
 */

public class RpcHelper {

    /**
     * 将字符串按正则替换后转为整数；为空或替换结果与替换串相同时返回 -1。
     *
     * @param str 待转换的字符串
     */
    public static int getNum(String str) {
        // Null or empty input gives -1 without running the pattern.
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        Matcher errorMsgMayInt = Pattern.compile(M.b(95811)).matcher(str);

        String replacement = M.b(95812);
        // If replacing every match leaves exactly the replacement string, -1 is returned;
        // otherwise the replaced text is parsed, and text that is not a valid int throws
        // NumberFormatException out of getNum.
        if (errorMsgMayInt.replaceAll(replacement).equals(replacement)) {
            return -1;
        } else {
            return Integer.valueOf(errorMsgMayInt.replaceAll(replacement).toString());
        }
    }

    public static <T> void execute(BaseRequest request, Class<T> clazz, final IResponseCallback<T> callback) {
        RpcTaskHelper.getInstance().performTask(request, JSONObjectResponseBean.class, new IResponseCallback<BaseResponseBean<JSONObject>>() {
            @Override
            public void onResponse(BaseResponseBean<JSONObject> response) {
                // Success needs both a header and an errorCode equal to the constant; a missing
                // header falls to the failure branch.
                if (response.header != null && M.b(106852).equals(response.header.errorCode)) {
                    if (response.body != null) {
                        JSONObject object = response.body;
                        // The body is turned back into text and parsed into clazz, so field
                        // mapping follows fastjson's rules for that class.
                        callback.onResponse(JSON.parseObject(object.toString(), clazz));
                    } else {
                        // A success header without a body is still reported as failure, with the
                        // fixed code 10086.
                        callback.onFailure(10086, M.b(106853));
                    }
                } else {
                    String errorCode = response.header != null ? response.header.errorCode : null;
                    String errorMsg = response.header != null ? response.header.errorMsg : null;
                    // getNum converts the code, so a null or empty errorCode yields -1; the
                    // message joins code and text, and string concatenation prints null for a
                    // missing part.
                    callback.onFailure(getNum(errorCode), M.b(106854) + errorCode + M.b(106855) + errorMsg);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Failures reported by RpcTaskHelper itself reach the caller unchanged.
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

}
