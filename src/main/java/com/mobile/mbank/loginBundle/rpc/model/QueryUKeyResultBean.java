/*
 * Typed response wrapper whose body is QueryUKeyBodyResultBean, which holds the list of UKey
 * entries.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.BaseResponseBean;

public class QueryUKeyResultBean extends BaseResponseBean<QueryUKeyBodyResultBean> {
}
