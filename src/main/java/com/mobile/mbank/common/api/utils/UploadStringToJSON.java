/*
 * Parses a response string with fastjson and logs it. It returns the object under one key only
 * when the result read from the head object, or a fallback string when there is no head, equals a
 * fixed value; otherwise it returns null.
 */
package com.mobile.mbank.common.api.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.scanner.M;

public class UploadStringToJSON {



    public static JSONObject stringToJSON(String returnJson) {
        String stringMsg=M.b(6330)+returnJson;
        Logcat.e(M.b(6331),stringMsg);
        JSONObject returnObject = JSON.parseObject(returnJson);

        if(returnObject != null) {
            JSONObject head = returnObject.getJSONObject(M.b(6332));
            String result;
            if(head != null) {
                result = head.getString(M.b(6333));
            } else {
                result = M.b(6334);
            }
            if(!TextUtils.isEmpty(result) && result.equals(M.b(6335))){
                JSONObject responseData = returnObject.getJSONObject(M.b(6336));
                return responseData;
            }
        }
        return  null;
    }
}
