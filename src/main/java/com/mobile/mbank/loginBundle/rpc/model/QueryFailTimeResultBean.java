/*
 * Typed response wrapper whose body is QueryFailTimeBodyResultBean, carrying totalFailures and the
 * error fields.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.BaseResponseBean;

public class QueryFailTimeResultBean extends BaseResponseBean<QueryFailTimeBodyResultBean> {
}
