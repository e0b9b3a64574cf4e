/*
 * Typed response wrapper whose body type, SaveBouncedNoticeBodyResultBean, has no fields.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.BaseResponseBean;

public class SaveBouncedNoticeResultBean extends BaseResponseBean<SaveBouncedNoticeBodyResultBean> {
}
