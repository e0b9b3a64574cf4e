/*
 * Response type binding BaseResponseBean to the random-code-and-public-key body.
 */
package com.mobile.mbank.keyboard.rpc;

import com.mobile.mbank.common.api.model.BaseResponseBean;

public class KeyAndRandomResultBean extends
		BaseResponseBean<KeyAndRandomBodyResultBean> {

}
