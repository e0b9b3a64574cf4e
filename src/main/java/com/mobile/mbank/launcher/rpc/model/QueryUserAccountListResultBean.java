package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.BaseResponseBean;

/**
 * Description：查询用户信息
 */
public class QueryUserAccountListResultBean
        extends BaseResponseBean<QueryUserAccountListBodyResultBean> {
}
