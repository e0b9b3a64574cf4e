/*
 * Typed response wrapper whose body is Ur0009BodyResultBean, which carries the security tool list.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.BaseResponseBean;

public class UR0009ResultBean extends BaseResponseBean<Ur0009BodyResultBean> {
}
