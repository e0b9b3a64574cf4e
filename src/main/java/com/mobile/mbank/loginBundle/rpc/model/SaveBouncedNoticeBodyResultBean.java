/*
 * Response body class with no fields, used only as the wrapper's body type.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class SaveBouncedNoticeBodyResultBean {
}
