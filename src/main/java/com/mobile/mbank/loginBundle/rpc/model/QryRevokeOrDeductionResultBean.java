/*
 * Typed response wrapper whose body is deserialized as QryRevokeOrDeductionBodyResultBean, which
 * exposes judgeFlag.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.BaseResponseBean;

public class QryRevokeOrDeductionResultBean extends BaseResponseBean<QryRevokeOrDeductionBodyResultBean> {
}
