package com.mobile.mbank.loginBundle.rpc.model;

//return	前端获取图片显示
public class VerifyBodyResultBean {

    //表示验证码的唯一标识，verify中需要使用
    public String imageCodeKey;

    //Base64图片
    public String base64;

}
