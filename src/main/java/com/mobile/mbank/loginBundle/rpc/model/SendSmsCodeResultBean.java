/*
 * Typed response wrapper whose body is SendSmsCodeBodyResultBean, which carries the verify flow
 * number.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.BaseResponseBean;

public class SendSmsCodeResultBean extends BaseResponseBean<SendSmsCodeBodyResultBean> {
}
