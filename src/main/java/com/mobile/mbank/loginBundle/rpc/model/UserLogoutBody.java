/*
 * Empty request body with no fields, used only as the body type of UserLogoutParam.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class UserLogoutBody {

}
