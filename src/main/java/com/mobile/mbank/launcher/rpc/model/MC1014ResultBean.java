/*
 * Binds BaseResponseBean to MC1014BodyResultBean as its typed body.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.BaseResponseBean;

public class MC1014ResultBean extends BaseResponseBean<MC1014BodyResultBean> {
}
