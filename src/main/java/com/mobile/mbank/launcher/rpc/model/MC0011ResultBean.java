package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.BaseResponseBean;

/**
 * Response wrapper of the floor query (MC0011); its body is MC0011BodyResultBean.
 */
public class MC0011ResultBean extends BaseResponseBean<MC0011BodyResultBean> {
}
