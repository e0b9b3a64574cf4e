/*
 * Typed response wrapper whose body is deserialized as QryCustInfoBodyResultBean through the
 * BaseResponseBean generic.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.BaseResponseBean;

public class QryCustInfoResultBean extends BaseResponseBean<QryCustInfoBodyResultBean> {
}
