/*
 * Request body carrying a protocolNo and a userId, both null until set.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class QueryPhoneListBody {
    public String protocolNo;
    public String userId;
}
