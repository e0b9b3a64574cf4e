/*
 * Plain data holder for one available login method.
 */
package com.mobile.mbank.loginBundle.bean;

public class LoginWay {
  public String toolStrategy;
  public String group;
  public String securityLevel;
}
