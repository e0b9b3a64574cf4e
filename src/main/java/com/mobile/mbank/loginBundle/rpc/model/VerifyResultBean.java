/*
 * Typed response wrapper whose body carries the imageCodeKey and base64 image strings.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.BaseResponseBean;

public class VerifyResultBean extends BaseResponseBean<VerifyBodyResultBean> {
}
