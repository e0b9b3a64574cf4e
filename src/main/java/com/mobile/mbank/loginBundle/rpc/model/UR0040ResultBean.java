/*
 * Typed response wrapper whose body is UR0040BodyResultBean, which holds only the error fields.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.BaseResponseBean;

public class UR0040ResultBean extends BaseResponseBean<UR0040BodyResultBean> {
}
