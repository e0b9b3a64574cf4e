/*
 * Empty request body with no fields, used only as the body type of QryIsNeedPhoneCheckParam.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class QryIsNeedPhoneCheckBody {

}
