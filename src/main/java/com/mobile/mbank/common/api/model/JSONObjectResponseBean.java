/*
 * Response whose body stays an untyped fastjson JSONObject; BaseResponseBean.getInstance always
 * parses into this type.
 */
package com.mobile.mbank.common.api.model;

import com.alibaba.fastjson.JSONObject;

public class JSONObjectResponseBean extends BaseResponseBean<JSONObject> {
}
