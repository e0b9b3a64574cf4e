/*
 * Holds login state passed between login steps: the re-login and third-party flags, a custom page
 * URL pair, a menu id and the chosen login type. clone copies it field by field.
 */
package com.mobile.mbank.loginBundle.bean;

/**
 * 登录相关实体类
 */
public class LoginBean implements Cloneable {

  private boolean thridMerchants;
  //二次登录
  private boolean reLogin;
  //定制页面地址
  private String url;
  private String sitUrl;
  // 登录方式
  public String loginType;
  public String loginTypeName;
  //定制页面Id
  private String currentMenuId;


  /**
   * Works because the class implements Cloneable; the copy is shallow, so it shares the same
   * String references.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public String getCurrentMenuId() {
    return currentMenuId;
  }

  public String getSitUrl() {
    return this.sitUrl;
  }

  public String getUrl() {
    return url;
  }

  public boolean isReLogin() {
    return reLogin;
  }

  public boolean isThridMerchants() {
    return thridMerchants;
  }

  public void setCurrentMenuId(String currentMenuId) {
    this.currentMenuId = currentMenuId;
  }

  public void setReLogin(boolean reLogin) {
    this.reLogin = reLogin;
  }

  public void setSitUrl(String sitUrl) {
    this.sitUrl = sitUrl;
  }

  public void setThridMerchants(boolean thridMerchants) {
    this.thridMerchants = thridMerchants;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
