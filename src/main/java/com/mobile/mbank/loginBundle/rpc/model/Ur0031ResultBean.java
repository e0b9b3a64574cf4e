/*
 * Typed response wrapper whose body is Ur0031BodyResultBean, which holds the style order fields.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.BaseResponseBean;

public class Ur0031ResultBean extends BaseResponseBean<Ur0031BodyResultBean> {
}
