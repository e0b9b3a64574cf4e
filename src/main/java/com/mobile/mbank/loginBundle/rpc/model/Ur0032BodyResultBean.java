package com.mobile.mbank.loginBundle.rpc.model;

/**
 * [响应实例]-[应用：特殊图片第一次登录](响应体)
 0 {
 1 	"globalReqSerialNO" : "<serial-no>",
 2 	"errorCode" : "0",
 3 	"errorMsg" : "SUCCESS",
 4 	"passwordKey" : "<password-key>"
 5 }
 */
public class Ur0032BodyResultBean {
    //return 错误码。responseCode等于“S0000”时有值
    public String errorCode;
    //return 响应描述 responseCode等于“S0000”时有值
    public String errorMsg;
    //return 密码查询密钥字段
    //风险验证key
    public String passwordKey;



}
