package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.BaseResponseBean;

/**
 * [响应实例]-[应用：特殊图片第一次登录](响应体)
 0 {
 1 	"globalReqSerialNO" : "<serial-no>",
 2 	"errorCode" : "0",
 3 	"errorMsg" : "SUCCESS",
 4 	"passwordKey" : "<password-key>"
 5 }
 */
public class Ur0032ResultBean extends BaseResponseBean<Ur0032BodyResultBean> {

}
