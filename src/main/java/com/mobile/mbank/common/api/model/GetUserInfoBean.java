/*
 * Response typed with a GetUserInfoBodyBean body; the base class's getInstance never returns this
 * type.
 */
package com.mobile.mbank.common.api.model;

public class GetUserInfoBean extends BaseResponseBean<GetUserInfoBodyBean> {

}
