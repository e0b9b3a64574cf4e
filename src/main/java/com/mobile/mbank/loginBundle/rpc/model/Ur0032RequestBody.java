package com.mobile.mbank.loginBundle.rpc.model;

/**
 * 查询样式
 * <p>
 * ===========================请求体==============================
 * [请求实例]-[应用：特殊图片第一次登录](请求体)
 * 0 {
 * 1  	"password" : "<password>",
 * 2   "securityType": "0"
 * 3 }
 */
public class Ur0032RequestBody {

    //密码或者手势内容
    public String password;

    //安全等级验证方式 0 获取图形解锁秘钥   1 获取指纹解锁秘钥   不可空
    public String securityType;

}
