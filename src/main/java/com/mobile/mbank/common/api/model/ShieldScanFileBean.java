/*
 * Response whose body, ShieldScanFileBodyBean, carries a single file path.
 */
package com.mobile.mbank.common.api.model;

import java.io.Serializable;

public class ShieldScanFileBean extends BaseResponseBean<ShieldScanFileBodyBean> implements Serializable{

}
