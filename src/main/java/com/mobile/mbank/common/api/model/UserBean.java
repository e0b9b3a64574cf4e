/*
 * Response typed with a UserBodyBean body and serializable together with it.
 */
package com.mobile.mbank.common.api.model;

import java.io.Serializable;

public class UserBean extends BaseResponseBean<UserBodyBean> implements Serializable{

}
