/*
 * Request body carrying a single idCode string, null until a caller sets it.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class QryRevokeOrDeductionBody {

    public String idCode;

    public QryRevokeOrDeductionBody() {

    }
}
