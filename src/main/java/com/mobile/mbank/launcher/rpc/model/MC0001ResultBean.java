package com.mobile.mbank.launcher.rpc.model;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.model.BaseResponseBean;

/**
 * Response wrapper of MC0001; its class name keys the stored copy of the response.
 */
public class MC0001ResultBean extends BaseResponseBean<JSONObject> {
}
