/*
 * Typed response wrapper whose body is UR0017BodyResultBean, which carries the business serial
 * number.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.BaseResponseBean;

public class UR0017ResultBean extends BaseResponseBean<UR0017BodyResultBean> {
}
