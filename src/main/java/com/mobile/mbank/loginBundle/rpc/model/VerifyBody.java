package com.mobile.mbank.loginBundle.rpc.model;

/**
 * 获取验证码图片
 * return	前端获取图片显示
 * imageCodeKey	表示验证码的唯一标识，verify中需要使用	可空
 * code	0 表示验证码生成成功
 * 1 表示验证码生成失败	可空
 * message	返回信息	可空
 * verify	验证码验证：
 * 1. 密码验证成功后调用此接口去验证验证码。
 * 2. 需要调用两次，第一次校验验证码，第二次销毁验证码
 * 若两次验证都返回0，则表明验证成功。	可空
 * base64	Base64图片	可空
 * seconds	验证码剩余的有效时间，单位为秒	可空
 */
public class VerifyBody {

}
